package com.cynelia.omsk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

/**
 * Картотека: все карточки из cards.json; номер карточки - её индекс в списке.
 */
public class Cartoteka {

    public static class Card {
        private int tema;       // 0 спорт, 1 наука, 2 война
        private String bo;      // большое фото
        private String bc;      // большая картинка вопроса
        private String sc;      // малое фото на ленте
        private String so;      // малое фото после верного ответа
        private String question;
        private String help;    // статья

        public String getBO() { return bo; }
        public String getBC() { return bc; }
        public String getSC() { return sc; }
        public String getSO() { return so; }
        public String getQuestion() { return question; }
        public String getHelp() { return help; }
    }

    private final Array<Card> cards;

    @SuppressWarnings("unchecked")
    public Cartoteka() {
        cards = new Json().fromJson(Array.class, Card.class, Gdx.files.internal("cards.json"));
    }

    // номера карточек темы, -1 - все
    public Array<Integer> getArray(int tema) {
        Array<Integer> result = new Array<>();
        for (int i = 0; i < cards.size; i++) {
            if (tema == -1 || cards.get(i).tema == tema)
                result.add(i);
        }
        return result;
    }

    public Card getCard(int id) {
        return cards.get(id);
    }

    // поиск по имени малого фото (имя актёра на ленте)
    public Card getCard(String name) {
        for (Card card : cards) {
            if (card.sc.equals(name))
                return card;
        }
        return null;
    }
}
