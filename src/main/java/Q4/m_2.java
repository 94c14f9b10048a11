package Q4;

/**
 * A source of values; d connects one observer to it.
 */
public abstract class m_2 {

    public abstract void d(o_2 observer);
}
