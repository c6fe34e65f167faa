package ru.belrolia.reader5.di;

import com.ClassRefs;
import com.FactoryInstance;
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

import ru.belrolia.reader5.ui.fragment.CatalogFragment;
import ru.belrolia.reader5.ui.fragment.ListOfArticlesFragment;
import ru.belrolia.reader5.ui.fragment.PagerArticlesFragment;

/**
 * Koin module that hands out the three article fragments. It is built once when the class loads,
 * and every getFragmentsModule() call returns that same module.
 */
public final class FragmentsModuleKt {

    private static final Module fragmentsModule = ModuleDsl.createModule(false, module -> defineFragments((Module) module), 1, null);

    private static final UnitValue defineFragments(Module module) {
        NullChecks.checkParameter(module, "$this$module");

        // The parameters are checked for null but not used. Each fragment comes from its
        // no-argument constructor, so nothing from the caller reaches it.
        TwoArgFunction catalogDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$fragment");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            return new CatalogFragment();
        };
        Qualifiers.Companion qualifiers = Qualifiers.Companion;
        QualifierValue rootQualifier = qualifiers.getRootScopeQualifier();
        // Factory kind means each resolution creates a new fragment. The same kind value is reused
        // for all three definitions below.
        Kind kind = Kind.Factory;
        List secondaryTypes = Lists.empty();
        // Bound under the root scope qualifier with no name qualifier and no secondary types, so
        // it is found only by its own class.
        BeanDefinition definition = new BeanDefinition(rootQualifier, ClassRefs.classOf(CatalogFragment.class), null,
                catalogDefinition, kind, secondaryTypes);
        String key = Keys.indexKey(definition.ʼ(), null, rootQualifier);
        FactoryInstance factoryInstance = new FactoryInstance(definition);
        // Unlike the singleton modules, factories are never put on the eager list, so no fragment
        // here is created at start.
        Module.register(module, key, factoryInstance, false, 4, null);
        new Pair<>(module, factoryInstance);

        TwoArgFunction listDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$fragment");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            return new ListOfArticlesFragment();
        };
        QualifierValue rootQualifier2 = qualifiers.getRootScopeQualifier();
        List secondaryTypes2 = Lists.empty();
        BeanDefinition definition2 = new BeanDefinition(rootQualifier2, ClassRefs.classOf(ListOfArticlesFragment.class),
                null, listDefinition, kind, secondaryTypes2);
        String key2 = Keys.indexKey(definition2.ʼ(), null, rootQualifier2);
        FactoryInstance factoryInstance2 = new FactoryInstance(definition2);
        Module.register(module, key2, factoryInstance2, false, 4, null);
        new Pair<>(module, factoryInstance2);

        TwoArgFunction pagerDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$fragment");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            return new PagerArticlesFragment();
        };
        QualifierValue rootQualifier3 = qualifiers.getRootScopeQualifier();
        List secondaryTypes3 = Lists.empty();
        BeanDefinition definition3 = new BeanDefinition(rootQualifier3, ClassRefs.classOf(PagerArticlesFragment.class),
                null, pagerDefinition, kind, secondaryTypes3);
        String key3 = Keys.indexKey(definition3.ʼ(), null, rootQualifier3);
        FactoryInstance factoryInstance3 = new FactoryInstance(definition3);
        Module.register(module, key3, factoryInstance3, false, 4, null);
        new Pair<>(module, factoryInstance3);

        return UnitValue.VALUE;
    }

    public static final Module getFragmentsModule() {
        return fragmentsModule;
    }
}
