package jp.gr.java_conf.dbit.radioprogramguide2;

import java.util.List;

import types.GenericTypeHolder;

/**
 * The subclass fixes List<List<Integer>> in its generic superclass, so reflection can read it.
 */
public final class IntListListTypeToken extends GenericTypeHolder<List<? extends List<? extends Integer>>> {
}
