package com.prisario.videoeditor.adapter;

import o1.c_2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConfigHolder {

    private final Lazy primaryConfig;

    private final Lazy secondaryConfig;

    /**
     * The create methods are handed over as lambdas rather than called here. The getters read the
     * results through getValue().
     */
    public ConfigHolder() {
        this.primaryConfig = LazyKt.lazy(() -> {
            return createPrimaryConfig();
        });
        this.secondaryConfig = LazyKt.lazy(() -> {
            return createSecondaryConfig();
        });
    }

    private static final o1.e_2 createPrimaryConfig() {
        return (o1.e_2) ((o1.e_2) c_2.g()
                .z(true))
                .D(true);
    }

    private static final t2.d_2 createSecondaryConfig() {
        return t2.d_2.b()
                .p(false)
                .a();
    }


    public final o1.e_2 getPrimaryConfig() {
        return (o1.e_2)this.primaryConfig.getValue();
    }

    public final t2.d_2 getSecondaryConfig() {
        return (t2.d_2)this.secondaryConfig.getValue();
    }
}
