package com.wh.bk.bean;

/**
 * Envelope of every reply. data is the AES-sealed payload, opened by AESUtils.desAESCode.
 */
public class RBResponse {
    public int code;
    public String msg;
    public String data;
}
