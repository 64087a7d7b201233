/*
 * Copies values between objects by reflection, pairing each getX method on the source with a setX
 * method on the target. Methods come from each class and its direct superclass only. A value is
 * copied only when it is non-null and, for collections, non-empty, so a target field is never
 * overwritten with null or an empty collection.
 */
package com.prisario.videoeditor.utils;

import com.prisario.mediasdk.module.entity.MediaItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BeanUtils {


    /**
     * Same as copyPropertiesExcept with no exclusions.
     */
    public static void copyProperties(Object source, Object target) throws IllegalAccessException, InvocationTargetException {
        if (source == null || target == null) return;
        copyPropertiesExcept(source, target, null);
    }

    /**
     * Exclusions are matched against the getter name without "get", lowercased, so excluding
     * getUserName needs the key "username". Getters whose name contains getId are skipped unless
     * one of the two objects is a MediaItem. Exceptions thrown by invoke reach the caller.
     */
    public static void copyPropertiesExcept(Object source, Object target, String... excludeProperties) throws IllegalAccessException, InvocationTargetException {
        if (source == null || target == null) return;
        List<String> list = null;
        if (excludeProperties != null && excludeProperties.length > 0) {
            list = Arrays.asList(excludeProperties);
        }
        // getDeclaredMethods also returns non-public methods; the superclass methods are appended
        // after the class's own, so on a name clash the subclass method is found first.
        Method[] getters = source.getClass().getDeclaredMethods();
        if (source.getClass().getGenericSuperclass() != null) {
            Method[] parentGetters = source.getClass().getSuperclass().getDeclaredMethods();
            getters = Arrays.copyOf(getters, getters.length + parentGetters.length);
            System.arraycopy(parentGetters, 0, getters, getters.length - parentGetters.length, parentGetters.length);
        }
        Method[] setters = target.getClass().getDeclaredMethods();
        if (target.getClass().getGenericSuperclass() != null) {
            Method[] parentSetters = target.getClass().getSuperclass().getDeclaredMethods();
            setters = Arrays.copyOf(setters, setters.length + parentSetters.length);
            System.arraycopy(parentSetters, 0, setters, setters.length - parentSetters.length, parentSetters.length);
        }
        for (int i = 0; i < getters.length; i++) {
            Method getter = getters[i];
            String methodName = getter.getName();
            if (!methodName.startsWith("get")) continue;
            if ((methodName.contains("getId")
                    && (!MediaItem.class.isAssignableFrom(source.getClass()) && !MediaItem.class.isAssignableFrom(target.getClass())))
                    || (list != null && list.contains(methodName.substring(3).toLowerCase()))) {
                continue;
            }
            // findMethod matches by name only, so with overloaded setters the first one in the
            // array is used whatever its parameter type.
            Method setterName = findMethod(setters, "set" + methodName.substring(3));
            if (setterName == null) continue;
            Object fieldValue = getter.invoke(source);
            if (fieldValue == null) {
                continue;
            }
            if (fieldValue instanceof Collection) {
                int size = ((Collection) fieldValue).size();
                if (size <= 0) {
                    continue;
                }
            }
            setterName.invoke(target, fieldValue);
        }
    }

    /**
     * Linear search that returns the first method with exactly this name, or null.
     */
    public static Method findMethod(Method[] methods, String targetName) {
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(targetName)) {
                return methods[i];
            }
        }
        return null;
    }
}
