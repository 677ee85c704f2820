package jp.gr.java_conf.dbit.struct;

/**
 * SearchParam's companion; it holds no members.
 */
public final class SearchParamCompanion {
}
