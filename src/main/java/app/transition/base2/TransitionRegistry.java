/*
 * Supplies ActionFactory with a fixed list of the five abstract transition base classes.
 */
package app.transition.base2;

import java.util.Arrays;
import java.util.List;

import app.theme.render.ActionFactory;

public class TransitionRegistry extends ActionFactory.ListProvider {
   /**
    * Arrays.asList gives a fixed-size list, and the same instance is returned on every call.
    */
   private static final List actionClasses = Arrays.asList(new Class[]{
      TransitionBaseA.class,
           TransitionBaseB.class,
           TransitionBaseC.class,
           TransitionBaseD.class,
           TransitionBaseE.class
   });

   @Override
   public List getActionClasses() {
      return actionClasses;
   }
}
