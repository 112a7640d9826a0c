package jallarix.utils;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QColorSpace {
    public static final int QPAF_RGB32_A8R8G8B8 = 0x37000000;
}
