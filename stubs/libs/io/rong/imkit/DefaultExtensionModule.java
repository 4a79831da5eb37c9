/*
 * Stands in for the RongCloud IM SDK's default extension module (imkit 2.x): here the module that
 * RongIM.init registers with RongExtensionManager, which an app may replace by its own subclass.
 */
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
