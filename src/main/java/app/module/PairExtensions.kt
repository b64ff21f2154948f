/*
 * Lets one bean definition be registered under extra types, with calls that can be chained. Each
 * call appends the classes to the definition's bound types. It then registers the same definition
 * once per class, under a qualifier built from that class plus the definition's own qualifier and
 * scope qualifier, with override set to true. Both functions return the same pair they were called
 * on.
 */
package app.module

import app.di.koin.BeanDefinition2
import app.koin.FactoryRegistry
import app.qualifier.QualifierFactory
import kotlin.reflect.KClass

fun Pair<FactoryRegistry, BeanDefinition2<*>>.declareClass(clazz: KClass<*>): Pair<FactoryRegistry, BeanDefinition2<*>> {
    second.definition().setBoundTypes(second.definition().boundTypes() + clazz)

    val qualifier = QualifierFactory.qualifierFor(clazz, second.definition().qualifier(), second.definition().scopeQualifier())
    first.register(qualifier, second, override = true)

    return this
}

fun Pair<FactoryRegistry, BeanDefinition2<*>>.declareClasses(classes: Array<KClass<*>>): Pair<FactoryRegistry, BeanDefinition2<*>> {
    second.definition().setBoundTypes(second.definition().boundTypes() + classes)

    for (clazz in classes) {
        val qualifier = QualifierFactory.qualifierFor(clazz, second.definition().qualifier(), second.definition().scopeQualifier())
        first.register(qualifier, second, override = true)
    }

    return this
}
