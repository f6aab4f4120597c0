// Stand-in for AndEngine's IEntity: the node of the scene tree (position, visibility, colour, children, handlers, modifiers).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.EntityModifier;

/**
 * Declares only the entity members used here. Entity implements it, and IShape extends it with a
 * size, hit tests and touch handling.
 */
public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);

	boolean isVisible();
	void setVisible(boolean pVisible);
	boolean isIgnoreUpdate();
	void setIgnoreUpdate(boolean pIgnoreUpdate);
	Object getUserData();
	void setUserData(Object pUserData);

	float getRed();
	float getGreen();
	float getBlue();
	float getAlpha();
	void setColor(float pRed, float pGreen, float pBlue);
	void setAlpha(float pAlpha);
	float getRotation();
	void setRotation(float pRotation);
	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);

	boolean isDisposed();
	void dispose();

	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pParent);
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	void detachChildren();
	boolean detachSelf();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void registerEntityModifier(EntityModifier pEntityModifier);
	boolean unregisterEntityModifier(EntityModifier pEntityModifier);

	void onUpdate(float pSecondsElapsed);

	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
