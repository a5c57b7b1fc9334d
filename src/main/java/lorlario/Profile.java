package lorlario;

//Профиль игрока - содержит имя и числовое значение
class Profile
{
	/**
	 * Every empty profile slot is seeded with these defaults when the store is first created.
	 */
	String name = "пусто";
	int value = 1;
}
