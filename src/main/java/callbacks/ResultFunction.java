package callbacks;

public interface ResultFunction {
    Object call(Object o);
}
