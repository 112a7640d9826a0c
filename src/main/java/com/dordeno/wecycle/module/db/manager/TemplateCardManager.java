/*
 * Manages TemplateCard rows through TemplateCardDao. It covers bulk insert-or-replace, deletes by
 * key, list or filter, lookups by Ttid, and a state reset. Both DAOs are fetched from the
 * inherited daoSession in the constructor, and each method does nothing when cardDao is null.
 */
package com.dordeno.wecycle.module.db.manager;

import com.dordeno.wecycle.module.db.entity.TemplateCard;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateCardDao;
import com.dordeno.wecycle.module.db.greendao.gen.TemplateDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class TemplateCardManager extends AbstractDatabaseManager<TemplateCard, Long> {
    public TemplateCardDao cardDao;
    public TemplateDao templateDao;
    public TemplateCardManager() {
        if (cardDao == null) {
            cardDao = daoSession.getTemplateCardDao();
        }
        if (templateDao == null) {
            templateDao = daoSession.getTemplateDao();
        }
    }

    /**
     * Uses insert-or-replace in one transaction, so a card whose key already exists overwrites the
     * stored row instead of failing.
     */
    public void insertAll(List<TemplateCard> mSplitCards) {
        if (cardDao != null) {
            cardDao.insertOrReplaceInTx(mSplitCards);
        }
    }

    public void deleteById(long insertCard) {
        if (cardDao != null) {
            cardDao.deleteByKey(insertCard);
        }
    }


    public void deleteList2(List<TemplateCard> lstCardInfos) {
        if (cardDao != null) {
            cardDao.deleteInTx(lstCardInfos);
        }
    }

    /**
     * Deletes only cards that match both Tcid and BusinessType, and skips the delete call when
     * none match.
     */
    public void deleteByKeyAndType(String key, int type) {
        if (cardDao != null) {
            List<TemplateCard> cards = cardDao.queryBuilder()
                    .where(TemplateCardDao.Properties.Tcid.eq(key), TemplateCardDao.Properties.BusinessType.eq(type)).list();
            if (cards != null && !cards.isEmpty()) {
                cardDao.deleteInTx(cards);
            }
        }
    }

    /**
     * Removes every row in the card table.
     */
    public void deleteAllRows(String key) {
        if (cardDao != null) {
            cardDao.deleteAll();
        }
    }

    /**
     * greenDAO's unique() returns null when no card has this Ttid and throws when more than one
     * does.
     */
    public TemplateCard findByKey(String ttidHexStr) {
        TemplateCard card = null;
        if (cardDao != null) {
            QueryBuilder<TemplateCard> qb = cardDao.queryBuilder().where(
                    TemplateCardDao.Properties.Ttid.eq(ttidHexStr));
            card = qb.unique();
        }
        return card;
    }

    /**
     * Moves every card in state 6 to state 1 and saves each card separately rather than in one
     * transaction, so a failure partway leaves the earlier cards already changed.
     */
    public void resetStates(){
        if (cardDao != null) {
            List<TemplateCard> templateCards = cardDao.queryBuilder().where(TemplateCardDao.Properties.State.eq(6)).list();
            if (templateCards != null && !templateCards.isEmpty()) {
                for (TemplateCard templateCard : templateCards) {
                    templateCard.setState(1);
                    cardDao.save(templateCard);
                }
            }
        }
    }
    public void update(TemplateCard card) {
        if (cardDao != null) {
            cardDao.save(card);
        }
    }

    @Override
    public AbstractDao<TemplateCard, Long> getDao() {
        if (cardDao == null) {
            cardDao = daoSession.getTemplateCardDao();
        }
        return cardDao;
    }

    @Override
    public void initDao() {

    }
}
