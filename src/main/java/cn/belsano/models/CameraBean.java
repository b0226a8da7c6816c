/*
 * Holds a result string such as OK and a nested ResponseBean that carries a url.
 */
package cn.belsano.models;

public class CameraBean {

    /**
     * result : OK
     */
    public String result;
    public ResponseBean response;
}
