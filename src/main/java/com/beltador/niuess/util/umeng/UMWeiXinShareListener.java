package com.beltador.niuess.util.umeng;

/**
 * Result listener of UMengTools.shareWerXinStoreMessage. UMeng sharing is not built in, so it
 * declares no callbacks.
 */
public interface UMWeiXinShareListener {
}
