/*
 * Holds a single url; CameraBean nests this as its response field.
 */
package cn.belsano.models;

public class ResponseBean {

    public String url;
}
