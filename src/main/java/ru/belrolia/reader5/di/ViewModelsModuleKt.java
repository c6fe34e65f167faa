/*
 * Builds a Koin module, when the class loads, that registers three view models as factories in the
 * root scope: catalog, news and edition. Each factory lambda resolves its repository by interface
 * from the requesting scope and passes it to the view-model constructor. Every get therefore
 * returns a new view model. With the repository module's singletons loaded in the same container,
 * all view models of a kind share one repository object. Registration otherwise follows the fixed
 * path of definition, key, FactoryInstanceFactory and saveMapping.
 */
package ru.belrolia.reader5.di;

import kotlin.jvm.internal.Reflection;
import com.EditionViewModel;
import org.koin.core.instance.FactoryInstanceFactory;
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
import org.koin.core.scope.Scope;

import ru.belrolia.reader5.repository.ICatalogRepository;
import ru.belrolia.reader5.repository.news.INewsRepository;
import ru.belrolia.reader5.ui.viewmodel.CatalogViewModel;
import ru.belrolia.reader5.ui.viewmodel.NewsViewModel;

public final class ViewModelsModuleKt {

    /**
     * createdAtStart is false, and this code adds no factory to the eager list in any case.
     */
    private static final Module viewModelsModules = ModuleDSLKt.module(false, module -> defineViewModels((Module) module));

    public static final Module getViewModelsModules() {
        return viewModelsModules;
    }

    private static final Unit defineViewModels(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");

        Function2 catalogDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            // The repository is looked up each time a view model is built. If no
            // ICatalogRepository definition is loaded, Koin throws when this runs, not when the
            // module loads.
            return new CatalogViewModel((ICatalogRepository) ((Scope) scope).get(Reflection.getOrCreateKotlinClass(ICatalogRepository.class), null, null));
        };
        ScopeRegistry.Companion qualifiers = ScopeRegistry.Companion;
        Qualifier rootQualifier = qualifiers.getRootScopeQualifier();
        // Factory kind keeps no instance, so two requests give two distinct view models.
        Kind kind = Kind.Factory;
        List secondaryTypes = CollectionsKt.emptyList();
        // The primary type is the concrete view-model class with no secondary types, so it must be
        // requested as CatalogViewModel itself.
        BeanDefinition definition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(CatalogViewModel.class), null,
                catalogDefinition, kind, secondaryTypes);
        // The key is made from the view-model type, no name qualifier and the root scope
        // qualifier.
        String key = BeanDefinitionKt.indexKey(definition.getPrimaryType(), null, rootQualifier);
        FactoryInstanceFactory factoryInstance = new FactoryInstanceFactory(definition);
        module.saveMapping(key, factoryInstance);
        new Pair<>(module, factoryInstance);

        Function2 newsDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            // The same rule applies here: the repository is looked up at build time, this time as
            // INewsRepository.
            return new NewsViewModel((INewsRepository) ((Scope) scope).get(Reflection.getOrCreateKotlinClass(INewsRepository.class), null, null));
        };
        Qualifier rootQualifier2 = qualifiers.getRootScopeQualifier();
        List secondaryTypes2 = CollectionsKt.emptyList();
        BeanDefinition definition2 = new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(NewsViewModel.class), null,
                newsDefinition, kind, secondaryTypes2);
        String key2 = BeanDefinitionKt.indexKey(definition2.getPrimaryType(), null, rootQualifier2);
        FactoryInstanceFactory factoryInstance2 = new FactoryInstanceFactory(definition2);
        module.saveMapping(key2, factoryInstance2);
        new Pair<>(module, factoryInstance2);

        Function2 editionDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            // EditionViewModel receives the edition repository through its interface, which the
            // repository module binds as a singleton.
            return new EditionViewModel((IEditionRepository) ((Scope) scope).get(Reflection.getOrCreateKotlinClass(IEditionRepository.class), null, null));
        };
        Qualifier rootQualifier3 = qualifiers.getRootScopeQualifier();
        List secondaryTypes3 = CollectionsKt.emptyList();
        BeanDefinition definition3 = new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(EditionViewModel.class), null,
                editionDefinition, kind, secondaryTypes3);
        String key3 = BeanDefinitionKt.indexKey(definition3.getPrimaryType(), null, rootQualifier3);
        FactoryInstanceFactory factoryInstance3 = new FactoryInstanceFactory(definition3);
        module.saveMapping(key3, factoryInstance3);
        new Pair<>(module, factoryInstance3);

        return Unit.INSTANCE;
    }
}
