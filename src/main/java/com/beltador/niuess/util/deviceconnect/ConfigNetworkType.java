package com.beltador.niuess.util.deviceconnect;

/**
 * Kinds of network setup data; each start marker precedes its certificate or key.
 */
public enum ConfigNetworkType {

    //配网wifi密码
    WIFI,
    //配网服务器地址
    SERVER,
    //配网服务器客户端id
    CLIENT_ID,
    //ca证书用户
    USER,
    //ca证书开始标记
    CA_CRT_START,
    //ca证书
    CA_CRT,
    //客户端证书开始标记
    CLIENT_CRT_START,
    //客户端证书
    CLIENT_CRT,
    //客户端密钥开始标记
    CLIENT_KEY_START,
    //客户端密钥
    CLIENT_KEY,
    //连接成功
    CONNECT,
    //获取配网请求
    REQUEST,
    //获取配网响应
    RESPONSE
}
