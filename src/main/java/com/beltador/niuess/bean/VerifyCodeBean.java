package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * Reply of /captcha/verification-code/verify. data is "true" when the code is right; a JSON
 * boolean is read as its text too.
 */
public class VerifyCodeBean extends BaseResponse<String> {
}
