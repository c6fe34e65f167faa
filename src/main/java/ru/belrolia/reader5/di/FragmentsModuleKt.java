/*
 * Builds a Koin module once, when the class loads, that registers three fragment types as
 * factories in the root scope, so each request for one of them returns a new instance. Each
 * registration follows the same steps: wrap a constructor call in a lambda, describe it with a
 * BeanDefinition, derive its lookup key, wrap it in a FactoryInstanceFactory and store that under
 * the key. The module is exposed through its getter so it can be loaded into a Koin container.
 */
package ru.belrolia.reader5.di;

import kotlin.jvm.internal.Reflection;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.definition.BeanDefinitionKt;
import kotlin.collections.CollectionsKt;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

import kotlin.Pair;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.scope.Scope;

import ru.belrolia.reader5.ui.fragment.CatalogFragment;
import ru.belrolia.reader5.ui.fragment.ListOfArticlesFragment;
import ru.belrolia.reader5.ui.fragment.PagerArticlesFragment;

public final class FragmentsModuleKt {

    /**
     * The false argument turns createdAtStart off. The lambda runs defineFragments against the new
     * module straight away.
     */
    private static final Module fragmentsModule = ModuleDSLKt.module(false, module -> defineFragments((Module) module));

    private static final Unit defineFragments(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");

        // Koin calls this with the resolving scope and the request parameters. Both are checked
        // non-null, but neither is used to build the fragment.
        Function2 catalogDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$fragment");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            return new CatalogFragment();
        };
        ScopeRegistry.Companion qualifiers = ScopeRegistry.Companion;
        Qualifier rootQualifier = qualifiers.getRootScopeQualifier();
        Kind kind = Kind.Factory;
        List secondaryTypes = CollectionsKt.emptyList();
        // The arguments are the scope qualifier, the primary type, no name qualifier, the lambda,
        // Factory kind and no secondary types. As a result, only a request for exactly
        // CatalogFragment matches.
        BeanDefinition definition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(CatalogFragment.class), null,
                catalogDefinition, kind, secondaryTypes);
        // The key joins the primary type, the null name qualifier and the root scope qualifier, so
        // a second definition of the same type here would land on the same key.
        String key = BeanDefinitionKt.indexKey(definition.getPrimaryType(), null, rootQualifier);
        // A FactoryInstanceFactory builds a fresh instance on every get. Nothing is cached, and no
        // eager-start step follows.
        FactoryInstanceFactory factoryInstance = new FactoryInstanceFactory(definition);
        module.saveMapping(key, factoryInstance);
        new Pair<>(module, factoryInstance);

        Function2 listDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$fragment");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            return new ListOfArticlesFragment();
        };
        Qualifier rootQualifier2 = qualifiers.getRootScopeQualifier();
        List secondaryTypes2 = CollectionsKt.emptyList();
        BeanDefinition definition2 = new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(ListOfArticlesFragment.class),
                null, listDefinition, kind, secondaryTypes2);
        String key2 = BeanDefinitionKt.indexKey(definition2.getPrimaryType(), null, rootQualifier2);
        FactoryInstanceFactory factoryInstance2 = new FactoryInstanceFactory(definition2);
        module.saveMapping(key2, factoryInstance2);
        new Pair<>(module, factoryInstance2);

        Function2 pagerDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$fragment");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            return new PagerArticlesFragment();
        };
        Qualifier rootQualifier3 = qualifiers.getRootScopeQualifier();
        List secondaryTypes3 = CollectionsKt.emptyList();
        BeanDefinition definition3 = new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(PagerArticlesFragment.class),
                null, pagerDefinition, kind, secondaryTypes3);
        String key3 = BeanDefinitionKt.indexKey(definition3.getPrimaryType(), null, rootQualifier3);
        FactoryInstanceFactory factoryInstance3 = new FactoryInstanceFactory(definition3);
        module.saveMapping(key3, factoryInstance3);
        new Pair<>(module, factoryInstance3);

        return Unit.INSTANCE;
    }

    public static final Module getFragmentsModule() {
        return fragmentsModule;
    }
}
