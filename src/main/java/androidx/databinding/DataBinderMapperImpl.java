/*
 * Registers the app's mapper with MergedDataBinderMapper, which asks each added mapper in turn
 * when a layout is bound.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: it merges the app's own mapper (the two data-binding
 * layouts of asp.lockmail) with those of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new asp.lockmail.DataBinderMapperImpl());
  }
}
