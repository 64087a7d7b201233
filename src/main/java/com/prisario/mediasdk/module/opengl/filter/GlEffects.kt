package com.prisario.mediasdk.module.opengl.filter

/** Centre of the cube whose front face is the given quad; see GlEffect.getCubeCenter. */
fun getCubeCenter(vertices: FloatArray): FloatArray = GlEffect.getCubeCenter(vertices)
