package com.prisario.videoeditor.adapter;

import o1.c_2;

import tp.d_2;
import tp.e_2;

public final class ConfigHolder {

    private final d_2 primaryConfig;

    private final d_2 secondaryConfig;

    /**
     * The create methods are handed over as lambdas rather than called here. The getters read the
     * results through getValue().
     */
    public ConfigHolder() {
        this.primaryConfig = e_2.a(() -> {
            return createPrimaryConfig();
        });
        this.secondaryConfig = e_2.a(() -> {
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
