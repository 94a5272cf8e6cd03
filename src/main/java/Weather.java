/**
 * Weather types of a race, with their names for normal and for snowy races.
 */
public class Weather
{
	static final String[]	_WEATHER_TYPES					= { "Sunny", "Cloudy", "Rain", "Fog" };
	static final String[]	_WEATHER_TYPES_NAMES			= { "&WeatherSunny&", "&WeatherCloudy&", "&WeatherRain&", "&WeatherFog&" };
	static final String[]	_WEATHER_TYPES_WINTER_NAMES		= { "&WeatherWinterSunny&", "&WeatherWinterCloudy&", "&WeatherSnow&", "&WeatherWinterFog&" };
}
