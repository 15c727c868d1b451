package callbacks;

/** Work that reports its value to onSuccess, possibly later; a thrown exception is its failure. */
public interface AsyncOperation<T> {
    void run(ResultCallback<T> onSuccess) throws Exception;
}
