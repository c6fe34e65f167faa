/*
 * Builds a Koin module, when the class loads, that registers three repositories as singletons,
 * each bound to its interface: catalog, news and edition. Each registration wraps a constructor
 * call in a lambda, describes it with a BeanDefinition and derives the lookup key. It then wraps
 * the definition in a SingleInstanceFactory, stores it under the key and, only if the module
 * starts eagerly, queues it for creation at start. The view-model module obtains these
 * repositories by the same interface types.
 */
package ru.belrolia.reader5.di;

import kotlin.jvm.internal.Reflection;
import com.IEditionRepository;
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
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.scope.Scope;

import ru.belrolia.reader5.repository.CatalogRepositoryImpl;
import ru.belrolia.reader5.repository.ICatalogRepository;
import ru.belrolia.reader5.repository.news.INewsRepository;
import ru.belrolia.reader5.repository.news.NewsImpl;
import ru.belrolia.sp21.repository.edition.EditionRepositoryImpl;

public final class RepositoryModuleKt {

    /**
     * createdAtStart is false here, which makes every get_createdAtStart check below false.
     */
    private static final Module repositoriesModule = ModuleDSLKt.module(false, module -> defineRepositories((Module) module));

    public static final Module getRepositoriesModule() {
        return repositoriesModule;
    }

    private static final Unit defineRepositories(final Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");

        // Runs on the first request only. The scope and parameters are checked non-null but are
        // not used to build the repository.
        Function2 catalogDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$single");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            return new CatalogRepositoryImpl();
        };
        Kind kind = Kind.Singleton;
        ScopeRegistry.Companion qualifiers = ScopeRegistry.Companion;
        Qualifier rootQualifier = qualifiers.getRootScopeQualifier();
        List secondaryTypes = CollectionsKt.emptyList();
        // The primary type is the interface and there are no secondary types. So
        // get(ICatalogRepository) resolves, while a request for CatalogRepositoryImpl itself finds
        // no definition.
        BeanDefinition definition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(ICatalogRepository.class), null,
                catalogDefinition, kind, secondaryTypes);
        // The key combines the interface type, no name qualifier and the root scope qualifier, the
        // same qualifier the definition holds.
        String key = BeanDefinitionKt.indexKey(definition.getPrimaryType(), null, qualifiers.getRootScopeQualifier());
        // A SingleInstanceFactory creates the instance once and hands the same object to every
        // later get in this container.
        SingleInstanceFactory singleInstanceFactory = new SingleInstanceFactory(definition);
        module.saveMapping(key, singleInstanceFactory);
        // Because the module is built non-eager, this branch is skipped and the repository is
        // created lazily on first request.
        if (module.get_createdAtStart()) {
            module.getEagerInstances().add(singleInstanceFactory);
        }
        new Pair<>(module, singleInstanceFactory);

        Function2 newsDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$single");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            return new NewsImpl();
        };
        Qualifier rootQualifier2 = qualifiers.getRootScopeQualifier();
        List secondaryTypes2 = CollectionsKt.emptyList();
        BeanDefinition definition2 = new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(INewsRepository.class), null,
                newsDefinition, kind, secondaryTypes2);
        String key2 = BeanDefinitionKt.indexKey(definition2.getPrimaryType(), null, qualifiers.getRootScopeQualifier());
        SingleInstanceFactory singleInstanceFactory2 = new SingleInstanceFactory(definition2);
        module.saveMapping(key2, singleInstanceFactory2);
        if (module.get_createdAtStart()) {
            module.getEagerInstances().add(singleInstanceFactory2);
        }
        new Pair<>(module, singleInstanceFactory2);

        Function2 editionDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$single");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            return new EditionRepositoryImpl();
        };
        Qualifier rootQualifier3 = qualifiers.getRootScopeQualifier();
        List secondaryTypes3 = CollectionsKt.emptyList();
        // Same pattern with the edition interface: EditionRepositoryImpl is created only when
        // IEditionRepository is first requested.
        BeanDefinition definition3 = new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(IEditionRepository.class), null,
                editionDefinition, kind, secondaryTypes3);
        String key3 = BeanDefinitionKt.indexKey(definition3.getPrimaryType(), null, qualifiers.getRootScopeQualifier());
        SingleInstanceFactory singleInstanceFactory3 = new SingleInstanceFactory(definition3);
        module.saveMapping(key3, singleInstanceFactory3);
        if (module.get_createdAtStart()) {
            module.getEagerInstances().add(singleInstanceFactory3);
        }
        new Pair<>(module, singleInstanceFactory3);

        return Unit.INSTANCE;
    }
}
