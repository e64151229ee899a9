package app.func;

/**
 * A function with no arguments that returns a value of type R.
 */
public interface Func0<R> {

    /**
     * 出力
     *
     * @return 結果
     */
    R invoke();

}
