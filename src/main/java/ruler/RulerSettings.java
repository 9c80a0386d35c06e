package ruler;

/** The same class as app.ruler.RulerSettings, under the name PanelUpdateTask imports. */
public class RulerSettings extends app.ruler.RulerSettings {
}
