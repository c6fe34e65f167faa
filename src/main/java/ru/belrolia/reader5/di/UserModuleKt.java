package ru.belrolia.reader5.di;

import com.ClassRefs;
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

import retrofit2.Retrofit;

import ru.belrolia.riadata.settings.di.internal.ApiUserDataSource;

/**
 * Koin module that exposes the Retrofit-generated ApiUserDataSource as a single shared instance.
 */
public final class UserModuleKt {
    private static final Module apiUserModule = ModuleDsl.createModule(false, module -> defineApiUser((Module) module), 1, null);

    private static final UnitValue defineApiUser(final Module module) {
        NullChecks.checkParameter(module, "$this$module");
        TwoArgFunction apiUserDefinition = (scope, params) -> {
            NullChecks.checkParameter((Scope) scope, "$this$single");
            NullChecks.checkParameter((ParametersHolder) params, "it");
            // Retrofit is resolved from the scope when the singleton is first built, so a Retrofit
            // definition must exist in the same Koin container. The resulting proxy is then
            // reused.
            return UserModuleKt.provideUseApi((Retrofit) ((Scope) scope).ˈ(ClassRefs.classOf(Retrofit.class), null, null));
        };
        Kind kind = Kind.Singleton;
        Qualifiers.Companion qualifiers = Qualifiers.Companion;
        QualifierValue rootQualifier = qualifiers.getRootScopeQualifier();
        List secondaryTypes = Lists.empty();
        BeanDefinition definition = new BeanDefinition(rootQualifier, ClassRefs.classOf(ApiUserDataSource.class), null,
                apiUserDefinition, kind, secondaryTypes);
        String key = Keys.indexKey(definition.ʼ(), null, qualifiers.getRootScopeQualifier());
        SingleInstanceFactory singleInstanceFactory = new SingleInstanceFactory(definition);
        Module.register(module, key, singleInstanceFactory, false, 4, null);
        if (module.isCreatedAtStart()) {
            module.getEagerFactories().add(singleInstanceFactory);
        }
        new Pair<>(module, singleInstanceFactory);
        return UnitValue.VALUE;
    }

    /**
     * Builds the API proxy from the given Retrofit instance. A null result from create fails the
     * expression check instead of being returned.
     */
    private static final ApiUserDataSource provideUseApi(Retrofit retrofit) {
        Object objCreate = retrofit.create(ApiUserDataSource.class);
        NullChecks.checkExpressionValue(objCreate, "create(...)");
        return (ApiUserDataSource) objCreate;
    }

    public static final Module getApiUserModule() {
        return apiUserModule;
    }
}
