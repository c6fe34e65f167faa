package ru.belrolia.reader5.di;

import com.ClassRefs;
import com.EditionViewModel;
import com.FactoryInstance;
import com.IEditionRepository;
import com.Keys;
import com.Lists;
import com.Module;
import com.ModuleDsl;
import com.NullChecks;
import com.ParametersHolder;
import com.QualifierValue;
import com.Qualifiers;
import com.TwoArgFunction;
import com.UnitValue;

import java.util.List;

import kotlin.Pair;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.scope.Scope;

import ru.belrolia.reader5.repository.ICatalogRepository;
import ru.belrolia.reader5.repository.news.INewsRepository;
import ru.belrolia.reader5.ui.viewmodel.CatalogViewModel;
import ru.belrolia.reader5.ui.viewmodel.NewsViewModel;

/**
 * Koin module for the catalog, news and edition view models. Each is built from a repository
 * resolved out of the calling scope.
 */
public final class ViewModelsModuleKt {

    private static final Module viewModelsModules = ModuleDsl.createModule(false, module -> defineViewModels((Module) module), 1, null);

    public static final Module getViewModelsModules() {
        return viewModelsModules;
    }

    private static final UnitValue defineViewModels(Module module) {
        NullChecks.checkParameter(module, "$this$module");

        TwoArgFunction catalogDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$viewModel");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            // The repository is looked up at creation time, so the matching interface must be
            // bound, as RepositoryModuleKt does.
            return new CatalogViewModel((ICatalogRepository) ((Scope) scope).ˈ(ClassRefs.classOf(ICatalogRepository.class), null, null));
        };
        Qualifiers.Companion qualifiers = Qualifiers.Companion;
        QualifierValue rootQualifier = qualifiers.getRootScopeQualifier();
        // Factory kind means a new view model per resolution, while the repository passed in stays
        // the shared singleton.
        Kind kind = Kind.Factory;
        List secondaryTypes = Lists.empty();
        BeanDefinition definition = new BeanDefinition(rootQualifier, ClassRefs.classOf(CatalogViewModel.class), null,
                catalogDefinition, kind, secondaryTypes);
        String key = Keys.indexKey(definition.ʼ(), null, rootQualifier);
        FactoryInstance factoryInstance = new FactoryInstance(definition);
        // Not added to the eager list, so no view model is created when the module starts.
        Module.register(module, key, factoryInstance, false, 4, null);
        new Pair<>(module, factoryInstance);

        TwoArgFunction newsDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$viewModel");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            return new NewsViewModel((INewsRepository) ((Scope) scope).ˈ(ClassRefs.classOf(INewsRepository.class), null, null));
        };
        QualifierValue rootQualifier2 = qualifiers.getRootScopeQualifier();
        List secondaryTypes2 = Lists.empty();
        BeanDefinition definition2 = new BeanDefinition(rootQualifier2, ClassRefs.classOf(NewsViewModel.class), null,
                newsDefinition, kind, secondaryTypes2);
        String key2 = Keys.indexKey(definition2.ʼ(), null, rootQualifier2);
        FactoryInstance factoryInstance2 = new FactoryInstance(definition2);
        Module.register(module, key2, factoryInstance2, false, 4, null);
        new Pair<>(module, factoryInstance2);

        TwoArgFunction editionDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$viewModel");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            // The parameters are checked for null but not used. Construction takes only the
            // repository.
            return new EditionViewModel((IEditionRepository) ((Scope) scope).ˈ(ClassRefs.classOf(IEditionRepository.class), null, null));
        };
        QualifierValue rootQualifier3 = qualifiers.getRootScopeQualifier();
        List secondaryTypes3 = Lists.empty();
        BeanDefinition definition3 = new BeanDefinition(rootQualifier3, ClassRefs.classOf(EditionViewModel.class), null,
                editionDefinition, kind, secondaryTypes3);
        String key3 = Keys.indexKey(definition3.ʼ(), null, rootQualifier3);
        FactoryInstance factoryInstance3 = new FactoryInstance(definition3);
        Module.register(module, key3, factoryInstance3, false, 4, null);
        new Pair<>(module, factoryInstance3);

        return UnitValue.VALUE;
    }
}
