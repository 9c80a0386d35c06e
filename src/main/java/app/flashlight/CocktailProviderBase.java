package app.flashlight;

/**
 * The provider's name for RulerModel; TelvaTraCocktailProvider implements it.
 */
public interface CocktailProviderBase extends RulerModel {
}
