/*
 * Declares an empty class with no fields or methods, so only the implicit no-argument constructor
 * exists.
 */
package com.sydator.new27s.mvp_model.bean;

public class Message {
}
