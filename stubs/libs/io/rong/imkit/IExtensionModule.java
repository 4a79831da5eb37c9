/*
 * Stands in for the RongCloud IM SDK's extension module type (imkit 2.x): here only the type of
 * the modules RongExtensionManager holds; the stand-in's chat input is a plain text box, so a
 * module adds nothing to it.
 */
package io.rong.imkit;

public interface IExtensionModule {
}
