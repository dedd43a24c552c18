package errors.suppress;

import java.lang.reflect.Method;

import sb.c_2;

/**
 * Holds no state; every call goes through the reflective lookup in AddSuppressedHolder, so the
 * Throwable class is scanned once for the whole process.
 */
public class SuppressionHelper {// добавляем подавленное исключение к основному, если у платформы есть такой метод;// если метода нет — ничего не делаем, исключение просто теряется
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            // Nested class, so the scan runs on first use, not when this class loads. On Java 7+
            // and Android API 19+ the method exists; otherwise it is null and the suppressed
            // throwable is dropped.
            Method addSuppressed = AddSuppressedHolder.addSuppressedMethod; // безопасно вызываем через рефлексию (если метод есть)
            if (addSuppressed != null) {
                addSuppressed.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Failures from invoke, such as InvocationTargetException, propagate unwrapped as they
            // are; nothing is swallowed.
            throw sneakyThrow(thrown);
        }
    }

    public static final class AddSuppressedHolder {
        public static final Method addSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();
            Method found = null; // пытаемся найти метод Throwable.addSuppressed(Throwable)
            for (Method method : methods) {
                // Only the exact one-argument overload taking Throwable is accepted; any other
                // overload is skipped.
                if (method.getName().equals("addSuppressed")) {
                    Class[] types = method.getParameterTypes();
                    int size = types.length;
                    boolean includes;
                    if (size == 1) {
                        includes = types[0].equals(Throwable.class);
                    } else {
                        includes = false;
                    }
                    if (includes) {
                        found = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = found;
            for (Method m : methods) {
                if (m.getName().equals("getSuppressed")) {
                    break;
                }
            }
        }
    }

    // создаём реализацию по умолчанию
    public c_2 createDefault() {
        return new sb.b_2();
    }

    // пробрасываем проверяемое исключение без обёртки
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast erases to Throwable, so a checked exception leaves without a wrapper. The
        // return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
