package com.pelnemex.sdk;

import com.pelnemex.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the stand-in server (and the Gson its state holds) loaded and started once for
 * the whole JVM rather than once per sandbox.
 */
public class SdkTestRunner extends RobolectricTestRunner {
    public SdkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Started here, outside any sandbox, so the server takes the JDK's own TLS provider.
        StubServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.pelnemex.stub")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
