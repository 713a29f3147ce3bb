// Stand-in for the host platform's mapping component: its field, providers and the structures it shows.
package com.axemble.studio.expressions.components;

import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.interfaces.IMappingProvider;
import com.axemble.vdoc.sdk.interfaces.IMappingStructure;
import com.axemble.vdp.ui.framework.document.AbstractField;

import java.util.Collections;
import java.util.List;

public class MappingComponent<S, T> {

	private final AbstractField field;

	private IMappingProvider<S> sourceMappingProvider;

	private IMappingProvider<T> targetMappingProvider;

	private List<IMappingStructure> sources = Collections.emptyList();

	private List<IMappingStructure> targets = Collections.emptyList();

	public MappingComponent(AbstractField field) {
		this.field = field;
	}

	public AbstractField getAbstractField() {
		return field;
	}

	public IMappingProvider<S> createSourceProvider(String className, Object configuration) {
		return create(className, configuration);
	}

	public IMappingProvider<T> createTargetProvider(String className, Object configuration) {
		return create(className, configuration);
	}

	@SuppressWarnings("unchecked")
	private static <P> IMappingProvider<P> create(String className, Object configuration) {
		try {
			return (IMappingProvider<P>) Class.forName(className).getConstructor(Object.class).newInstance(configuration);
		} catch (ReflectiveOperationException e) {
			throw new SDKException(e);
		}
	}

	public void setSourceMappingProvider(IMappingProvider<S> provider) {
		this.sourceMappingProvider = provider;
	}

	public void setTargetMappingProvider(IMappingProvider<T> provider) {
		this.targetMappingProvider = provider;
	}

	/** Reads the structures of both providers, as the control shows them. */
	public void updateControl() {
		sources = sourceMappingProvider.getValues();
		targets = targetMappingProvider.getValues();
	}

	public List<IMappingStructure> getSources() {
		return sources;
	}

	public List<IMappingStructure> getTargets() {
		return targets;
	}
}
