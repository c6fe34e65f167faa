/*
 * Builds a Koin module, when the class loads, with one singleton: an ApiUserDataSource produced by
 * Retrofit from the interface. On the first request the definition takes a Retrofit instance from
 * the resolving scope and passes it to provideUseApi. It keeps the result for every later request,
 * so a Retrofit definition must be resolvable from that container.
 */
package ru.belrolia.reader5.di;

import kotlin.jvm.internal.Reflection;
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

import retrofit2.Retrofit;

import ru.belrolia.riadata.settings.di.internal.ApiUserDataSource;

public final class UserModuleKt {
    private static final Module apiUserModule = ModuleDSLKt.module(false, module -> defineApiUser((Module) module));

    private static final Unit defineApiUser(final Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Function2 apiUserDefinition = (scope, params) -> {
            Intrinsics.checkNotNullParameter((Scope) scope, "$this$single");
            Intrinsics.checkNotNullParameter((ParametersHolder) params, "it");
            // Retrofit is resolved at this moment, so the data source keeps whichever Retrofit
            // instance the scope supplies on first use.
            return UserModuleKt.provideUseApi((Retrofit) ((Scope) scope).get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null));
        };
        Kind kind = Kind.Singleton;
        ScopeRegistry.Companion qualifiers = ScopeRegistry.Companion;
        Qualifier rootQualifier = qualifiers.getRootScopeQualifier();
        List secondaryTypes = CollectionsKt.emptyList();
        BeanDefinition definition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(ApiUserDataSource.class), null,
                apiUserDefinition, kind, secondaryTypes);
        // The key is made from the data source interface, no name qualifier and the root scope
        // qualifier.
        String key = BeanDefinitionKt.indexKey(definition.getPrimaryType(), null, qualifiers.getRootScopeQualifier());
        SingleInstanceFactory singleInstanceFactory = new SingleInstanceFactory(definition);
        module.saveMapping(key, singleInstanceFactory);
        // The module is built with createdAtStart false, so this step is skipped and nothing is
        // created until the first get.
        if (module.get_createdAtStart()) {
            module.getEagerInstances().add(singleInstanceFactory);
        }
        new Pair<>(module, singleInstanceFactory);
        return Unit.INSTANCE;
    }

    private static final ApiUserDataSource provideUseApi(Retrofit retrofit) {
        // Retrofit.create returns a proxy that implements the interface. The null check would
        // throw NullPointerException on a null result before the cast.
        Object objCreate = retrofit.create(ApiUserDataSource.class);
        Intrinsics.checkNotNullExpressionValue(objCreate, "create(...)");
        return (ApiUserDataSource) objCreate;
    }

    public static final Module getApiUserModule() {
        return apiUserModule;
    }
}
