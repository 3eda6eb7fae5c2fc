/*
 * Runs tests under Robolectric, but leaves the com.caucho packages out of its instrumenting class
 * loader so they are loaded once, by the test's own loader.
 */
package com.project.phone;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with hessian left to the test's own class loader: hessian checks the serializers it
 * lists against its own interfaces, through the context class loader and its parents, so it must
 * be loaded once only.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho.").build();
	}
}
