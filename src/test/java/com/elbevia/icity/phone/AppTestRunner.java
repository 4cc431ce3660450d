/*
 * Adjusts Robolectric's per-test class loading and teardown. Two package prefixes are left to the
 * normal class loader, and after each test AppDriver.end runs inside the sandbox before
 * Robolectric's own cleanup.
 */
package com.elbevia.icity.phone;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;

/**
 * RobolectricTestRunner that leaves org.apache.http.* to the normal class path: android-all
 * carries old copies of some of those classes that would shadow httpclient/httpcore 4.5. The
 * stand-in server is left to it too, so that one server serves every sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The sandbox loader passes these prefixes to its parent, so the tests and the app share
        // one copy of these classes, and the server's statics outlive each sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("com.elbevia.icity.phone.server.")
                .build();
    }

    /** Ends the app a test launched (AppDriver.end) inside the test's own sandbox, before it is torn down. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // The sandbox's own copy of AppDriver is loaded, since the copy this runner sees is a
            // different class whose launched field the tests never set.
            bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass(AppDriver.class.getName()).getMethod("end").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // Robolectric's teardown runs even when end() throws.
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
