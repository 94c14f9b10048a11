package app.rpc;

/**
 * Marks an object that carries settings of a remote call; it declares nothing of its own.
 */
public interface RpcConfig {
}
