/*
 * Declares a class with no members.
 */
package com.sydator.new27s.mvp_model.source_remote;

public class QINiuTokenTask {
}
