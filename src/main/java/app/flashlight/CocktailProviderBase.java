package app.flashlight;

/**
 * The provider's name for CameraTorchListener; TelvaTraCocktailProvider implements it.
 */
public interface CocktailProviderBase extends CameraTorchListener {
}
