package com.sydator.new27s.rong_custom_message;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The app's own extension module of the chat input, registered by
 * MyApplication.setMyExtensionModule in place of the DefaultExtensionModule. It keeps the default
 * behaviour.
 */
public class MyExtensionModule extends DefaultExtensionModule {
}
