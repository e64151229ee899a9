package app.func;

/**
 * A function taking one argument of type P1 and returning R.
 */
public interface Func1<P1, R> {

    /**
     * 実行
     *
     * @param p1 パラメータ1
     * @return   処理結果
     */
    R invoke(P1 p1);

}
