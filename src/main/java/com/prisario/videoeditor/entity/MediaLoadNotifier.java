/*
 * Static pass-through for load-success notices: each notify method hands its arguments to a
 * matching hook, and both hooks have empty bodies, so a notify call has no effect.
 */
package com.prisario.videoeditor.entity;

public abstract class MediaLoadNotifier {
    // 空实现的回调钩子，通过 notify 方法调用
    public static void onLoadSuccess(MediaDataRepository.LoadDBSuccess loadDBSuccess){}
    public static void onLoadSuccessMessage(MediaDataRepository.LoadDBSuccess loadDBSuccess, String message){}

    public static void notifyLoadSuccess(MediaDataRepository.LoadDBSuccess loadDBSuccess){
        onLoadSuccess(loadDBSuccess);
    }
    public static  void notifyLoadSuccessMessage(MediaDataRepository.LoadDBSuccess loadDBSuccess, String message){
        onLoadSuccessMessage(loadDBSuccess,message);
    }

}
