package app.network;

public abstract class HttpStatus {
    /**
     * @param status 状态码
     * @return true：成功状态码；false：其他状态码
     */
    public static boolean isSuccessful(int status) {
        // Only 200–299 counts; for example 204 is success and 304 is not.
        return status >= 200 && status < 300;
    }
}
