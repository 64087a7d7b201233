package http;

import java.io.InputStream;

/**
 * 网络返回的数据解析
 */
public interface ResponseParser {

    /**
     * 解析流文件
     *
     * @param in      返回的数据流
     * @param charset 字符格式
     */
    Object parse(InputStream in, String charset);
}
