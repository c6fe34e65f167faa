package ru.belrolia.reader5.di;

import com.ClassRefs;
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
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.scope.Scope;

import ru.belrolia.reader5.repository.CatalogRepositoryImpl;
import ru.belrolia.reader5.repository.ICatalogRepository;
import ru.belrolia.reader5.repository.news.INewsRepository;
import ru.belrolia.reader5.repository.news.NewsImpl;
import ru.belrolia.sp21.repository.edition.EditionRepositoryImpl;

/**
 * Koin module that binds the catalog, news and edition repositories as singletons under their
 * interface types.
 */
public final class RepositoryModuleKt {

    private static final Module repositoriesModule = ModuleDsl.createModule(false, module -> defineRepositories((Module) module), 1, null);

    public static final Module getRepositoriesModule() {
        return repositoriesModule;
    }

    private static final UnitValue defineRepositories(final Module module) {
        NullChecks.checkParameter(module, "$this$module");

        TwoArgFunction catalogDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$single");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            return new CatalogRepositoryImpl();
        };
        // Singleton kind means one instance per Koin container. The view models defined in
        // ViewModelsModuleKt therefore share the same repository object.
        Kind kind = Kind.Singleton;
        Qualifiers.Companion qualifiers = Qualifiers.Companion;
        QualifierValue rootQualifier = qualifiers.getRootScopeQualifier();
        List secondaryTypes = Lists.empty();
        // Registered under ICatalogRepository, not the implementation class. With empty secondary
        // types, CatalogRepositoryImpl itself is not bound by this definition.
        BeanDefinition definition = new BeanDefinition(rootQualifier, ClassRefs.classOf(ICatalogRepository.class), null,
                catalogDefinition, kind, secondaryTypes);
        String key = Keys.indexKey(definition.ʼ(), null, qualifiers.getRootScopeQualifier());
        SingleInstanceFactory singleInstanceFactory = new SingleInstanceFactory(definition);
        Module.register(module, key, singleInstanceFactory, false, 4, null);
        // The singleton is queued for eager creation only when the module is marked
        // created-at-start. Otherwise it is built on first lookup.
        if (module.isCreatedAtStart()) {
            module.getEagerFactories().add(singleInstanceFactory);
        }
        new Pair<>(module, singleInstanceFactory);

        TwoArgFunction newsDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$single");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            return new NewsImpl();
        };
        QualifierValue rootQualifier2 = qualifiers.getRootScopeQualifier();
        List secondaryTypes2 = Lists.empty();
        BeanDefinition definition2 = new BeanDefinition(rootQualifier2, ClassRefs.classOf(INewsRepository.class), null,
                newsDefinition, kind, secondaryTypes2);
        String key2 = Keys.indexKey(definition2.ʼ(), null, qualifiers.getRootScopeQualifier());
        SingleInstanceFactory singleInstanceFactory2 = new SingleInstanceFactory(definition2);
        Module.register(module, key2, singleInstanceFactory2, false, 4, null);
        if (module.isCreatedAtStart()) {
            module.getEagerFactories().add(singleInstanceFactory2);
        }
        new Pair<>(module, singleInstanceFactory2);

        TwoArgFunction editionDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$single");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            // Exposed as IEditionRepository, which is the type EditionViewModel requests. Callers
            // never see EditionRepositoryImpl directly.
            return new EditionRepositoryImpl();
        };
        QualifierValue rootQualifier3 = qualifiers.getRootScopeQualifier();
        List secondaryTypes3 = Lists.empty();
        BeanDefinition definition3 = new BeanDefinition(rootQualifier3, ClassRefs.classOf(IEditionRepository.class), null,
                editionDefinition, kind, secondaryTypes3);
        String key3 = Keys.indexKey(definition3.ʼ(), null, qualifiers.getRootScopeQualifier());
        SingleInstanceFactory singleInstanceFactory3 = new SingleInstanceFactory(definition3);
        Module.register(module, key3, singleInstanceFactory3, false, 4, null);
        if (module.isCreatedAtStart()) {
            module.getEagerFactories().add(singleInstanceFactory3);
        }
        new Pair<>(module, singleInstanceFactory3);

        return UnitValue.VALUE;
    }
}
