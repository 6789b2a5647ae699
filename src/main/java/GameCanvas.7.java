import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    // camera
    int cameraX;
    int cursor;
    final int centerX;
    final int centerY;
    int mapWidth;

    // state flags
    boolean showHint;
    boolean bonusDone;
    int screenState;
    int stage;
    final byte tile;
    int difficulty;

    // inventory
    int curIndex;
    int curState;
    int[] flags;
    int bonusCount;
    int keyPage;
    boolean inMenu;
    boolean bossDefeated;
    int itemCount;
    int bonusTimer;
    int comboFlag;
    int charBuf;
    int cursorIndex;
    int selectedItem;
    int hintIndex;

    // animation frames
    int animStep;
    int animIndex;
    int animFrame;
    int pickupItem;

    // images
    Image mainImage;
    Image background;
    Image[] enemyImages;
    Image[] invenImages;
    Image[] effectImages;

    // timers
    int dialogTimer;

    // flags
    boolean edgeBlocked;
    boolean autoAdvance;

    // player
    int heroX;
    int heroY;
    int actionTimer;
    int heroLevel;
    int lastState;
    int spriteVariant;
    int eventStep;
    int bossDefeats;
    int keyReady;

    // area / misc
    int areaId;
    int bonusY;
    int attackCount;

    // timers / misc
    int textPage;
    int triggerCount;
    int triggerStep;
    int bulletX;
    int bulletY;
    int bossWait;

    // strings / data
    String keyText;
    String blankText;
    String[] dialogLines;
    String[] keyLabels;
    boolean[] eventFlags;
    boolean[] chestDone;
    boolean[] triggered;
    Graphics graphics;

    /**
     * Picks and draws the hero sprite for the current frame. It also advances animFrame and can
     * change spriteVariant, heroLevel and the hero position, so it must run exactly once per
     * frame. A map cell's screen y is cursor + (mapWidth*y)*3/4, multiplied before dividing: with
     * mapWidth 8 and y 30 that is 240*3/4 = 180. Writing 3/4 first would give 0 in integer
     * arithmetic.
     */
    public void drawPlayer()
    {
        // screenState 7 never takes this branch. screenState 10 takes it only at stage 7 or when
        // lastState is 13; everything else falls to the level-based idle drawing below.
        if(screenState!=7&&(screenState!=10||stage==7||lastState==13))//如果 游戏画面状态 不为 7 并且（游戏画面状态 不为 10 或者 游戏状态为 7 或者 上个游戏画面状态为 13）
        {
            if(screenState==13||lastState==13||(screenState==10&&stage==7))//如果游戏画面状态为 13 或者 上个游戏画面状态为 13 或者（游戏画面状态为 10 并且游戏状态为 7）
            {
                // The scripted sequence moves the hero from inside the draw call. Each call with
                // actionTimer in -39..-23 moves heroY down one cell. Each call in -22..-16 moves
                // heroX one cell: left in area 1, right elsewhere.
                if(actionTimer>-40&&actionTimer<10&&stage==7)//如果 动作计时器大于-40 并且 动作计时器小于 10 并且 游戏状态为 7
                {
                    spriteVariant = 5;//设置 精灵类型 为 5
                    if(actionTimer<-5)//如果 动作计时器小于-5
                    {
                        // animFrame cycles 0..3, giving variants 2, 1, 0, 1.
                        animFrame = (animFrame+1)%4;//设置 动画帧 为 (动画帧+1)%4
                        spriteVariant = 1;//设置 精灵类型 为 1
                        if(animFrame==0)//如果 动画帧 为 0
                        {
                            spriteVariant = 2;//设置 精灵类型 为 2
                        }else//否则
                        if(animFrame==2)//如果 动画帧 为 2
                        {
                            spriteVariant = 0;//设置 精灵类型 为 0
                        }
                    }
                    if(actionTimer<-15)//如果 动作计时器小于-15
                    {
                        // heroLevel is overwritten here and keeps that value after the sequence
                        // ends. It becomes 2, or 1 in area 1.
                        heroLevel = 2;//设置 英雄等级 为 2
                        if(areaId==1)//如果 地区ID 为 1
                        {
                            heroLevel = 1;//设置 英雄等级 为 1
                        }
                        if(actionTimer>-40&&actionTimer<-22)//如果 动作计时器大于-40 并且 动作计时器小于-22
                        {
                            heroY++;//设置 英雄Y坐标 为 英雄Y坐标+1
                        }else//否则
                        if(actionTimer>=-22&&actionTimer<-15)//如果 动作计时器大于或者等于-22 并且 动作计时器小于-15
                        {
                            if(areaId==1)//如果 地区ID 为 1
                            {
                                heroX--;//设置 英雄X坐标 为 英雄X坐标-1
                            }else//否则
                            {
                                heroX++;//设置 英雄X坐标 为 英雄X坐标+1
                            }
                        }
                    }else//否则
                    if(actionTimer>=-15)//如果 动作计时器大于或者等于-15
                    {
                        heroLevel = 2;//设置 英雄等级 为 2
                    }
                    if(areaId==1&&stage==7)//如果 地区ID 为 1 并且 游戏状态为 7
                    {
                        // This returns before the effect overlays and before showHint is
                        // recomputed, so in area 1 at stage 7 the hint marker keeps its previous
                        // value for that frame.
                        drawHeroSprite(0,cameraX+mapWidth*heroX,cursor+10+(mapWidth*heroY)*3/4);
                        return;//返回
                    }
                    // For example, heroLevel 2 with spriteVariant 1 gives sprite 12.
                    int sprite = 5 + heroLevel * 3 + spriteVariant;//设置 角色类型 为 5加上 英雄等级*3加上精灵类型

                    if(actionTimer<-5)//如果 动作计时器小于-5
                    {
                        drawHeroSprite(sprite, cameraX + mapWidth * heroX - 5, cursor + 10 + (mapWidth * heroY) * 3 / 4);
                    } else
                    if(actionTimer<-1)//如果 动作计时器小于-1
                    {
                        drawHeroSprite(sprite, cameraX + mapWidth * heroX - 5, cursor + 25 + (mapWidth * heroY) * 3 / 4);
                    } else
                    {
                        if(actionTimer==-1)//如果 动作计时器 为 -1
                        {
                            sprite = 2;//设置 角色类型 为 2
                        } else
                        if(actionTimer==0)//如果 动作计时器 为 0
                        {
                            sprite = 3;//设置 角色类型 为 3
                        } else
                        if(actionTimer>0)//如果 动作计时器 大于 0
                        {
                            sprite = 4;//设置 角色类型 为 4
                        }
                        // At heroLevel 2, sprites 2, 3 and 4 become 5, 6 and 7.
                        sprite += heroLevel != 2 ? 0 : 3;
                        //如果 英雄等级 等于 2 角色类型+3 否则+0
                        drawHeroSprite(sprite, cameraX + mapWidth * heroX - 6, cursor + 35 + (mapWidth * heroY) * 3 / 4);
                    }
                } else
                {
                    spriteVariant = 1;//设置 精灵类型 为 1
                    if(actionTimer<15)//如果 动作计时器小于 15
                    {
                        spriteVariant = 0;//设置 精灵类型 为 0
                    }
                    int sprite = (heroLevel * 2) + spriteVariant;//设置 角色类型 为 英雄等级*2加上精灵类型

                    if(actionTimer == -1)//如果 动作计时器 为 -1
                    {
                        sprite = 2;//设置 角色类型 为 2
                    } else
                    if(actionTimer == 0)//如果 动作计时器 为 0
                    {
                        sprite = 3;//设置 角色类型 为 3
                    } else
                    if(actionTimer > 0)//如果 动作计时器大于0
                    {
                        sprite = 4;//设置 角色类型 为 4
                    }
                    if(actionTimer >=-5 && actionTimer <=-2)//如果 动作计时器 大于或者等于-5 并且 动作计时器 小于或者等于-2
                    {
                        // Timer values -5..-2 give sprites 24..27, or 28..31 at level 2. For
                        // example, -3 gives 26, or 30 at level 2.
                        sprite = 29 + actionTimer + (heroLevel == 2?4:0);//设置 角色类型 为29+动作计时器+如果英雄等级为2则+4否则+0
                    } else
                    if(actionTimer > -2)//如果 动作计时器 大于-2
                    {
                        sprite += (heroLevel == 2?3:0);
                        //如果英雄等级为2则+3否则+0
                    }
                    if(actionTimer<-5)//如果 动作计时器 小于-5
                    {
                        // level is heroLevel-1, but stays 0 when heroLevel is 0.
                        int level = heroLevel;//设置 level 为 英雄等级
                        if((heroLevel-1)>=0)//如果 英雄等级-1 大于或者等于 0
                        {
                            level = heroLevel-1;//设置 level 为 英雄等级-1
                        }
                        drawHeroSprite(level,cameraX+mapWidth*heroX-6,cursor+10+(mapWidth*heroY)*3/4);
                    }else if(actionTimer < -1) {//如果 动作计时器 小于-1
                        drawHeroSprite(sprite, cameraX + mapWidth * heroX - 6, cursor + 17 + (mapWidth * heroY) * 3 / 4);
                    } else
                    {
                        drawHeroSprite(sprite, cameraX + mapWidth * heroX - 6, cursor + 35 + (mapWidth * heroY) * 3 / 4);
                    }
                }
                // The overlays alternate effectImages[1] and [2] and step down and left as the
                // timer rises. effectImages needs at least 3 entries.
                if(actionTimer==-5)//如果动作计时器 等于-5
                {
                    graphics.drawImage(effectImages[1], cameraX+mapWidth*heroX, cursor+10+(mapWidth*heroY)*3/4, 0);
                } else if(actionTimer == -4)//如果动作计时器 等于-4
                {
                    graphics.drawImage(effectImages[2], cameraX+mapWidth*heroX, cursor+20+(mapWidth*heroY)*3/4, 0);
                } else if(actionTimer == -3)//如果动作计时器 等于-3
                {
                    graphics.drawImage(effectImages[1], cameraX+mapWidth*heroX-5, cursor+20+(mapWidth*heroY)*3/4, 0);
                } else if(actionTimer == -2)//如果动作计时器 等于-2
                {
                    graphics.drawImage(effectImages[2], cameraX+mapWidth*heroX-5, cursor+30+(mapWidth*heroY)*3/4, 0);
                }
            }
        } else {
            if(heroLevel==3||heroLevel==4)//如果 英雄等级 等于 3 或者 等于 4
            {
                if(eventStep<=1)//如果 事件步骤 小于或者等于 1
                {
                    spriteVariant = 0;//设置 精灵类型 为 0
                } else
                if(eventStep==2)//如果 事件步骤 等于 2
                {
                    spriteVariant = 1;//设置 精灵类型 为 1
                }
                // heroLevel 3 gives sprites 14..15 and heroLevel 4 gives 16..17.
                drawHeroSprite(
                    12+(heroLevel-2)*2+spriteVariant, cameraX+mapWidth*heroX-5,
                    cursor+25+(mapWidth*heroY)*3/4
                );
                // eventStep is not advanced here. Once something else raises it to 3, the level
                // drops by 2 (3 to 1, 4 to 2) and the step restarts.
                if(eventStep >= 3)//如果 事件步骤 大于或者等于 3
                {
                    heroLevel-=2;//英雄等级减去2
                    eventStep = 0;//设置 事件步骤 为 0
                }
            } else if(heroLevel==1||heroLevel==2)//如果 英雄等级 等于 1 或者 等于 2
            {
                spriteVariant = 0;//设置 精灵类型 为 0
                if(animFrame == 1)//如果 动画帧 等于 1
                {
                    spriteVariant = 1;//设置 精灵类型 为 1
                } else
                if(animFrame == 2)//如果 动画帧 等于 2
                {
                    spriteVariant = 2;//设置 精灵类型 为 2
                } else
                if(animFrame == 3)//如果 动画帧 等于 3
                {
                    // With keyReady 0, frame 3 becomes sprite 5+3+24 = 32 at level 1, or 5+6+23 =
                    // 34 at level 2.
                    spriteVariant = 23;//设置 精灵类型 为 23
                    if(heroLevel == 1)//如果 英雄等级 等于 1
                    {
                        spriteVariant = 24;//设置 精灵类型 为 24
                    }
                }
                // keyReady values other than 0 and 1 draw the raw variant as the sprite number.
                if(keyReady == 0)//如果 keyReady 等于 0
                {
                    spriteVariant = 5 + heroLevel * 3 + spriteVariant;//设置 精灵类型 为 5加上英雄等级*3加上精灵类型
                } else if(keyReady == 1)//如果 keyReady 等于 1
                {
                    spriteVariant = heroLevel - 1;//设置 精灵类型 为 英雄等级-1
                }
                drawHeroSprite(spriteVariant, cameraX + mapWidth * heroX, cursor + 10 + (mapWidth * heroY) * 3 / 4);
            } else if(heroLevel == 5 || heroLevel == 6)//如果 英雄等级 等于 5 或者 英雄等级 等于 6
            {
                spriteVariant = 0;//设置 精灵类型 为 0
                if(animFrame == 1)//如果 动画帧 等于 1
                {
                    spriteVariant = 1;//设置 精灵类型 为 1
                } else
                if(animFrame == 2)//如果 动画帧 等于 2
                {
                    spriteVariant = 2;//设置 精灵类型 为 2
                } else
                if(animFrame == 3)//如果 动画帧 等于 3
                {
                    // Frames 0..2 give sprites 18..20 at level 5 and 21..23 at level 6. Frame 3
                    // gives 33 at level 5 and 34 at level 6.
                    spriteVariant = 13;//设置 精灵类型 为 13
                    if(heroLevel == 5)//如果 英雄等级 等于 5
                    {
                        spriteVariant = 15;
                        //设置 精灵类型 为 15
                    }
                }
                drawHeroSprite(
                    3+heroLevel*3+spriteVariant,
                    cameraX+mapWidth*heroX, cursor+10+(mapWidth*heroY)*3/4
                );
            }
        }
        // The hint is checked after the hero is drawn, so the marker is painted over the sprite.
        showHint = shouldShowHint();//设置 显示提示 为 是否应当显示提示()
        if(showHint) //如果 显示提示
        {
            // Anchor 1|32 is HCENTER|BOTTOM. The marker is centred 12 px right of the hero, with
            // its bottom 7 px below the row's base y.
            graphics.drawImage(
                background, cameraX+mapWidth*heroX+12,
                (cursor+mapWidth*heroY*3/4+10)-3, 1|32
            );//绘制背景
        }
    }

    /**
     * Tests run in order and the first match decides. An area-1 hero with heroY <= 30 who fails
     * the first three tests ends in the nested block and gets false there. eventFlags must hold at
     * least 49 entries.
     */
    public boolean shouldShowHint()
    {
        if(areaId==1&&isNearCollision(heroX, 42, 10, heroY, 30, 6)&&stage<=4)
        {
            return true;//如果 地区ID 为 1 并且 英雄在指定区域内 并且 游戏状态 小于或者等于 4
        } else if(areaId==1&&!eventFlags[17]&&isNearCollision(heroX, -2, 3, heroY, 15, 6))
        {
            return true;//如果 地区ID 为 1 并且 17号事件标记 不存在 并且 英雄在指定区域内
        } else if(areaId==1&&heroX>27&&heroX<32&&heroY<=30&&!bonusDone)
        {
            return true;//如果 地区ID 为 1 并且 英雄X坐标 大于 27 并且 英雄X坐标 小于 32 并且 英雄Y坐标 小于或者等于 30 并且 bonusDone 不成立
        } else if(areaId==1&&heroY<=30)//如果 地区ID 为 1 并且 英雄Y坐标 小于或者等于 30
        {
            if(heroX>35&&heroX<27)//如果 英雄X坐标 大于 35 并且 英雄X坐标 小于 27
            {
                if(!bonusDone)//如果 bonusDone 不成立
                {
                    return true;
                }
            } else if(heroX>=16&&heroX<21&&!edgeBlocked)
            //如果 英雄X坐标 大于或者等于 16 并且 英雄X坐标 小于 21 并且 edgeBlocked 不成立
            {
                return true;
            }
        } else if(areaId==14&&heroX>=21&&heroX<=33&&heroY>=30&&heroY<=34)
        {
            //如果 地区ID 为 14 并且 英雄X坐标 大于或者等于 21 并且 英雄X坐标 小于或者等于 33 并且 英雄Y坐标 大于或者等于 30 并且 英雄Y坐标 小于或者等于 34
            if(!bossDefeated)//如果 bossDefeated 不成立
            {
                return true;
            }
        } else if(areaId==11&&heroX>=38&&heroX<=46&&heroY>=42&&heroY<=45&&!eventFlags[25])
        {
            //如果 地区ID 为 11 并且 英雄X坐标 大于或者等于 38 并且 英雄X坐标 小于或者等于 46 并且 英雄Y坐标 大于或者等于 42 并且 英雄Y坐标 小于或者等于 45 并且 25号事件标记 不存在
            return true;
        } else if(areaId==12&&isNearCollision(heroX, 46, 9, heroY, 32, 6))
        {
            //如果 地区ID 为 12 并且 英雄在指定区域内
            return true;
        } else if(areaId==2&&!eventFlags[12]&&isNearCollision(heroX, 20, 6, heroY+5, 32, 6))
        {
            //如果 地区ID 为 2 并且 12号事件标记 不存在 并且 英雄在指定区域内
            return true;
        } else if(areaId==8)//如果 地区ID 为 8
        {
            if(dialogTimer==77&&!eventFlags[14]&&isNearCollision(heroX + 10, 10, 10, heroY + 5, 30, 6))
            {
                //如果 dialogTimer 为 77 并且 14号事件标记 不存在 并且 英雄在指定区域内
                return true;
            } else
            if(dialogTimer==77&&isNearCollision(cameraX+mapWidth*heroX-4, 123, 30, mapWidth*heroY, 86, 32)
            && !eventFlags[48])
            //如果 dialogTimer 为 77 并且 英雄屏幕位置在指定区域内 并且 48号事件标记 不存在
            {
                return true;
            }
        } else if(areaId==9&&!eventFlags[15]&&isNearCollision(heroX+5, 2, 4, heroY, 28, 6))
        {
            //如果 地区ID 为 9 并且 15号事件标记 不存在 并且 英雄在指定区域内
            return true;
        } else if(areaId==12&&!eventFlags[2]&&isNearCollision(heroX, 0, 6, heroY, 40, 6))
        {
            //如果 地区ID 为 12 并且 2号事件标记 不存在 并且 英雄在指定区域内
            return true;
        } else if(areaId==12&&!eventFlags[1]&&isNearCollision(heroX, 33, 6, heroY+5, 65, 9))
        {
            //如果 地区ID 为 12 并且 1号事件标记 不存在 并且 英雄在指定区域内
            return true;
        } else if(areaId==13&&!eventFlags[24]&&heroX>=6&&heroX<=14&&heroY>=30&&heroY<=36)
        {
            //如果 地区ID 为 13 并且 24号事件标记 不存在 并且 英雄X坐标 大于或者等于 6 并且 英雄X坐标 小于或者等于 14 并且 英雄Y坐标 大于或者等于 30 并且 英雄Y坐标 小于或者等于 36
            return true;
        }
        return false;//返回 false
    }

    public void drawEnemies() {
        int frame = 0;

        if (areaId == 1 && stage < 8) {
            bulletX = 52;
            bulletY = 40;
            // This overwrites bulletX and bulletY every frame before stage 8, even while dialog is
            // showing.
            drawEnemySprite(7 + difficulty, cameraX + mapWidth * bulletX, 10 + (mapWidth * bulletY) * 3 / 4);
        }

        // While dialogTimer is nonzero, the boss sequences are neither moved nor drawn. The area-1
        // sprite above still appears.
        if (dialogTimer != 0) {
            return;
        }

        // This is the stage-8 boss sequence in area 10. Below -7 it animates, forces difficulty to
        // 2, moves down during -38..-15 and then right until -8. Sound 12 plays at -7, -5 and -3.
        if (areaId == 10 && stage == 8 && actionTimer < 0) //如果(地区ID==10并且游戏状态==8并且动作计时器小于0)
        {
            if (actionTimer < -7) //如果动作计时器小于-7
            {
                animIndex = (animIndex + 1) % 4;
                frame = 1;
                if (animIndex == 0) {
                    frame = 0;
                } else if (animIndex == 2) {
                    frame = 2;
                }
            }
            if (actionTimer<-7) //如果动作计时器小于-7
            {
                difficulty = 2;
                if (actionTimer > -39 && actionTimer < -14) //如果动作计时器 大于-39并且动作计时器 小于-14
                {
                    bulletY += 1;//Boss Y坐标+1
                } else
                if (actionTimer < -7) //如果动作计时器小于-7
                {
                    bulletX += 1;//Boss X坐标+1
                }
            }
            if(actionTimer==-5||actionTimer==-7) //如果动作计时器等于-5或者动作计时器等于-7
            {
                onSoundChange(12);//播放12号音效
            } else
            if(actionTimer==-3) //如果动作计时器等于-3
            {
                onSoundChange(12);//播放12号音效
            }
            // 绘制Boss
            if (actionTimer < -7) //如果动作计时器小于-7
            {
                // At difficulty 2 this gives sprites 13..15, which drawEnemySprite turns into
                // enemyImages[10..12].
                drawEnemySprite(10 + (difficulty - 1) * 3 + frame,
                    cameraX + mapWidth * bulletX - 5, 10 + (mapWidth * bulletY) * 3 / 4);
            } else //否则
            if(actionTimer==-5||actionTimer==-7) //如果动作计时器等于-5或者动作计时器等于-7
            {
                drawEnemySprite(19, cameraX + mapWidth * bulletX - 5, 10 + (mapWidth * bulletY) * 3 / 4);
            } else if(actionTimer==-4||actionTimer==-6) //如果动作计时器等于-4 或者 动作计时器等于-6
            {
                drawEnemySprite(20, cameraX + mapWidth * bulletX - 5, 10 + (mapWidth * bulletY) * 3 / 4);
            } else if(actionTimer==-3) //如果动作计时器等于-3
            {
                drawEnemySprite(21, cameraX + mapWidth * bulletX - 5, 10 + (mapWidth * bulletY) * 3 / 4);
            } else if(actionTimer==-2) //如果动作计时器等于-2
            {
                drawEnemySprite(22, cameraX + mapWidth * bulletX - 5, 10 + (mapWidth * bulletY) * 3 / 4);
            } else if(actionTimer==-1) //如果动作计时器等于-1
            {
                drawEnemySprite(16, cameraX + mapWidth * bulletX - 5, 35 + (mapWidth * bulletY) * 3 / 4);
            } else if(actionTimer==0) //如果动作计时器等于0
            {
                drawEnemySprite(17, cameraX + mapWidth * bulletX - 5, 35 + (mapWidth * bulletY) * 3 / 4);
            } else if(actionTimer > 0) //如果动作计时器大于0
            {
                drawEnemySprite(18, cameraX + mapWidth * bulletX - 5, 35 + (mapWidth * bulletY) * 3 / 4);
            }
            // actionTimer+15 runs from 8 to 14 over -7..-1, and the first matching test wins.
            // effectImages[1] is drawn at -6 and -3, effectImages[2] at -7, and the shifted
            // effectImages[1] at -5. Nothing is drawn at -4, -2 or -1.
            if(actionTimer < 0 && actionTimer >= -7 && (actionTimer + 15) % 3 == 0) //如果(动作计时器小于0 并且 动作计时器大于或者等于-7)并且(动作计时器 + 15)%3 == 0)
            {
                graphics.drawImage(effectImages[1], cameraX+mapWidth*bulletX, cursor+10+(mapWidth*bulletY)*3/4, 0);//绘制特殊效果
            } else if(actionTimer < 0 && actionTimer >= -7 && (actionTimer + 15) % 4 == 0)//如果(动作计时器小于0 并且 动作计时器大于或者等于-7)并且(动作计时器 + 15)%4 == 0)
            {
                graphics.drawImage(effectImages[2], cameraX+mapWidth*bulletX, cursor+20+(mapWidth*bulletY)*3/4, 0);//绘制特殊效果
            } else if(actionTimer < 0 && actionTimer >= -7 && (actionTimer + 15) % 5 == 0) //如果(动作计时器小于0 并且 动作计时器大于或者等于-7)并且(动作计时器 + 15)%5 == 0)
            {
                graphics.drawImage(effectImages[1], cameraX+mapWidth*bulletX-5, cursor+20+(mapWidth*bulletY)*3/4, 0);//绘制特殊效果
            } else if(actionTimer < 0 && actionTimer >= -7 && (actionTimer + 15) % 6 == 0) //如果(动作计时器小于0 并且 动作计时器大于或者等于-7)并且(动作计时器 + 15)%6 == 0)
            {
                graphics.drawImage(effectImages[2], cameraX+mapWidth*bulletX-5, cursor+30+(mapWidth*bulletY)*3/4, 0);//绘制特殊效果
            }
        } else if((areaId == 10 && (stage == 9 || stage == 12) || stage == 13) && actionTimer < 0) //如果(地区ID==10并且(游戏状态==9或者游戏状态==12)或者游戏状态==13)并且动作计时器小于0
        {
            // This branch reads animIndex without advancing it.
            int altFrame = 1;//设置Boss动画帧为1
            if (animIndex == 0) //如果Boss动画帧索引为0
            {
                altFrame = 0;//设置Boss动画帧为0
            } else
            if(animIndex == 2) //如果Boss动画帧索引为2
            {
                altFrame = 2;//设置altFrame为2
            }
            // At actionTimer <= -35 the boss position is re-anchored to the hero on every call. In
            // area 10 it goes to (heroX+42, 33); otherwise to (heroX+33, heroY-30).
            if (areaId == 10&&actionTimer <= -35) //如果地区ID==10并且动作计时器小于或者等于-35
            {
                difficulty = 1;//设置难度为1
                bulletX = heroX + 42;
                bulletY = 33;
            } else if(actionTimer <= -35) //如果动作计时器小于或者等于-35
            {
                difficulty = 1;//设置难度为1
                bulletX = heroX + 33;//Boss X坐标等于英雄X坐标加33
                bulletY = heroY - 30;//Boss Y坐标等于英雄Y坐标减去30
            }
            // For stage 9 or 13 the boss moves left during -34..-31 and then down until the timer
            // reaches 0. For stage 12 it moves left during -34..-23 and then up.
            if(stage == 9 || stage == 13) //如果游戏状态==9或者游戏状态==13
            {
                if(actionTimer > -35 && actionTimer < -30) //如果动作计时器大于-35并且动作计时器小于-30
                {
                    bulletX -= 1;//Boss X坐标减去1
                } else if(actionTimer >= -30 && actionTimer < 0) //如果动作计时器大于或者等于-30并且动作计时器小于0
                {
                    bulletY += 1;//Boss Y坐标加1
                }
            } else if(stage == 12) //如果游戏状态==12
            {
                if(actionTimer > -35 && actionTimer < -22) //如果动作计时器大于-35并且动作计时器小于-22
                {
                    bulletX -= 1;//Boss X坐标减去1
                } else if(actionTimer >= -22 && actionTimer < 0) //如果动作计时器大于或者等于-22并且动作计时器小于0
                {
                    bulletY -= 1;//Boss Y坐标减去1
                }
            }
            if(actionTimer <= -35) //如果动作计时器小于或者等于-35
            {
                drawEnemySprite(
                    difficulty - 1,
                    cameraX + mapWidth * bulletX,
                    cursor + 10 + (mapWidth * bulletY) * 3 / 4 + 0);
            } else //否则
            if(actionTimer > -35) //如果动作计时器大于-35
            {
                // At difficulty 1 this gives sprites 2..4.
                drawEnemySprite(2 + (difficulty - 1) * 3 + altFrame,
                    cameraX + mapWidth * bulletX,
                    cursor + 10 + (mapWidth * bulletY) * 3 / 4 + 0);
            }
        }
    }

    /**
     * i is the sprite number; i1 and i2 are screen coordinates. Areas 1 and 10 shift i down by 8.
     * Results 0, 2..4 and 8 or more draw enemyImages[8+i]; 1 reuses enemyImages[8]; 5..7 use
     * enemyImages[10..12]. Negative results and other areas draw nothing. For example, sprite 19
     * becomes 11 and draws enemyImages[19].
     */
    public void drawEnemySprite(int i, int i1, int i2)//绘制敌人精灵
    {
        if(i < 8 && areaId == 10 && stage <= 12 && stage > 28) //如果i < 8并且地区ID == 10并且游戏状态 <= 12并且游戏状态 > 28
        {
            debugPrint("JONE cena");
            if(i==0||(i>=2&&i<=4)) //如果i == 0||(i >= 2并且i <= 4)
            {
                graphics.drawImage(
                    this.enemyImages[i], i1, i2, 0);
            } else
            if(i == 1){//如果i == 1
                this.drawImageFast(this.enemyImages[0], i1, i2);
            } else
            if(i>=5&&i<=7) //如果i >= 5并且i <= 7
            {
                this.drawImageFast(this.enemyImages[i - 3], i1, i2);
            }
        } else
        if(areaId==1||areaId==10) //如果地区ID == 1或者地区ID == 10
        {
            i -= 8;
            if(i==0||(i>=2&&i<=4)||i>=8)//如果i == 0或者(i >= 2并且i <= 4)或者i >= 8
            {
                graphics.drawImage(
                    this.enemyImages[8 + i], i1, i2, 0
                );
            } else
            if(i == 1)//如果i == 1
            {
                this.drawImageFast(this.enemyImages[8], i1, i2);
            } else
            if(i>=5&&i<=7)//如果i >= 5并且i <= 7
            {
                this.drawImageFast(this.enemyImages[i + 5], i1, i2);
            }
        }
    }

    /**
     * Stores the item, flags the pickup and starts the pickup display. Items 36, 47 and 49 all
     * show as 20.
     */
    public void onItemCollected(int index)//当获得道具时
    {
        bonusTimer = 1;//设置bonusTimer为1
        eventStep = 0;//设置eventStep为0
        onSoundChange(13);//播放音乐
        autoAdvance = true;//设置autoAdvance为true
        pickupItem = index + 12;//设置pickupItem为index + 12
        chestDone[0] = true;//设置chestDone[0]为true
        if(index==36||index==49||index==47) //如果index==36或者index==49或者index==47
        {
            pickupItem = 20;//设置pickupItem为20
        }
        // eventFlags[12+index] blocks a duplicate pickup from entering the inventory again. A
        // repeat still plays the sound and sets pickupItem.
        if(!eventFlags[12+index])//如果eventFlags[12+index]不存在
        {
            // flags[12..47] is a 36-slot inventory where -1 marks an empty slot. Only the first
            // empty slot is considered. For index >= 36 that slot gets 20 only while bossDefeats
            // is 0. A full inventory stores nothing, but the event flag is still set.
            for (int i = 0; i < 36; i++) //遍历36次
            {
                if (flags[12 + i] == -1) //如果flags[12+i]等于-1
                {
                    if (index < 36) //如果index小于36
                    {
                        flags[12 + i] = index + 12;//设置flags[12+i]为index + 12
                    } else if(index >= 36 && bossDefeats == 0) //如果index大于或者等于36并且bossDefeats等于0
                    {
                        flags[12 + i] = 20;//设置flags[12+i]为20
                    }
                    break;//跳出循环
                }
            }
            if(index>=36) //如果index大于或者等于36
            {
                bossDefeats += 1;//bossDefeats+1
            }
            eventFlags[12+index] = true;//设置eventFlags[12+index]为true
        }
        // hintIndex becomes one plus the last nonempty three-slot row starting at flags[24], or
        // keeps its old value if every row is empty. For example, an item in flags[30] gives i=2
        // and hintIndex 3.
        for(int i=0;i<8;i++) //i=0;i小于8;i++
        {
            if(flags[24+i*3]!=-1||flags[25+i*3]!=-1||flags[26+i*3]!=-1) //如果flags[24+i*3]、flags[25+i*3]、flags[26+i*3]中有一个不等于-1
            {
                hintIndex = 1 + i;//设置 线索下标 为 1 + i
            }
        }
        // The first pickup only sets charBuf. comboFlag is set on a later pickup once eventFlags
        // 12 and 15 are both true.
        if(charBuf==0)//如果 charBuf 等于 0
        {
            charBuf = 1;//设置 charBuf 为 1
        } else if(comboFlag==0&&eventFlags[15]&&eventFlags[12])//如果 comboFlag 等于 0 并且 eventFlags[15] 存在 并且 eventFlags[12]存在
        {
            comboFlag = 1;//设置 comboFlag 为 1
        }
    }

    /**
     * Nothing happens unless index is held in one of the two slots. When curIndex is removed,
     * curState shifts into it, so the first slot stays filled whenever any item is held.
     */
    public void removeItem(int index)// 移除物品: 从物品栏中移除一个指定的物品
    {
        if(curIndex==index||curState==index) {//如果 index 等于 curIndex 或者 index 等于 curState
            for(int i=0;i<36;i++) {//i=0;小于36;i++
                if(flags[12+i] == index) {//如果 flags[12+i] 等于 index
                    flags[12+i] = -1;//设置 flags[12+i] 为 -1
                    break;//跳出循环
                }
            }
            if(curIndex==index) {//如果 curIndex 等于 index
                curIndex = -1;//设置 curIndex 为 -1
                if(curState!=-1) {//如果 curState 不等于 -1
                    curIndex = curState;//设置 curIndex 为 curState
                    curState = -1;//设置 curState 为 -1
                }
            } else if(curState==index) {//否则 如果 curState 等于 index
                curState = -1;//设置 curState 为 -1
            }
        }
    }

    /**
     * bonusTimer 21, chestDone[1] and a raw pickupItem set this apart from onItemCollected. Talk
     * 71 plays only while bonusCount is 0.
     */
    public void onBossEvent(int i) {
        bonusTimer = 21;//设置 bonusTimer 为 21
        autoAdvance = true;//设置 autoAdvance 为 true
        this.pickupItem = i;//设置 pickupItem 为 i
        chestDone[1] = true;//设置 chestDone[1] 为 true
        eventStep = 0;//设置 eventStep 为 0
        if(!eventFlags[i]) {//如果 i下标的 事件标志 不存在
            eventFlags[i] = true;//设置 i下标的 事件标志 为 true
        }
        if(bonusCount == 0) {//如果 bonusCount 等于 0
            loadTalk(0x47);//加载对话: 71
            bonusCount = 1;//设置 bonusCount 为 1
        }
    }

    /**
     * attackCount picks the blinking slot. 0 means none, a held item's number means that slot, and
     * 99 means both. Blinking slots are visible while animStep%10 < 5, so 5 frames on and 5 off.
     */
    public void drawSlotBar()// 绘制背包栏: 在屏幕上渲染背包栏UI
    {
        graphics.drawImage(effectImages[4], 0, 0, 0);//在（0，0）的位置绘制图片
        for(int i=0;i<2;i++)//i=0;小于2;i++
        {
            graphics.drawImage(invenImages[6], 6+i*29+2, 8, 0);//在（6+i*29+2，8）的位置绘制图片
        }
        if(this.curIndex!=-1)//如果 curIndex 不等于 -1
        {
            if(this.attackCount==0||((this.attackCount==this.curIndex||this.attackCount==99)&&this.animStep%10<5)||this.attackCount==this.curState)
            //如果 attackCount 等于 0 或者 ((attackCount 等于 curIndex 或者 attackCount 等于 99) 并且 animStep 除以 10 的余数 小于 5) 或者 attackCount 等于 curState
            {
                this.drawTile(this.curIndex, 11, 11);//在（11，11）绘制 curIndex
            }
        }
        if(this.curState!=-1)//如果 curState 不等于 -1
        {
            if(this.attackCount==0||((this.attackCount==this.curState||this.attackCount==99)&&this.animStep%10<5)||this.attackCount==this.curIndex)
            //如果 attackCount 等于 0 或者 ((attackCount 等于 curState 或者 attackCount 等于 99) 并且 animStep 除以 10 的余数 小于 5) 或者 attackCount 等于 curIndex
            {
                this.drawTile(this.curState, 40, 11);//在（40，11）绘制 curState
            }
        }
        // animStep advances only while a slot blinks. The combination resolves when it reaches 20.
        if(attackCount==0) {//如果 attackCount 等于 0
            return;//返回
        }
        if(++this.animStep>=20) //如果 ++this.animStep 大于等于 20
        {
            // With attackCount 99 and no special pair held, curIndex is removed twice on purpose.
            // The first call moves curState into curIndex, so the second call removes the other
            // held item.
            if(this.inMenu) {//如果 inMenu
                if(this.attackCount<99)//如果 attackCount 小于 99
                {
                    this.removeItem(this.attackCount);//移除物品 attackCount
                } else if((this.curIndex==14&&curState==17)||(this.curIndex==17&&this.curState==14))//否则如果 curIndex 等于 14 并且 curState 等于 17 或者 curIndex 等于 17 并且 curState 等于 14
                {
                    this.removeItem(14);//移除物品 14
                } else if((this.curIndex==15&&this.curState==12)||(this.curIndex==12&&this.curState==15))//否则如果 curIndex 等于 15 并且 curState 等于 12 或者 curIndex 等于 12 并且 curState 等于 15
                {
                    this.removeItem(12);//移除物品 12
                } else
                {
                    this.removeItem(this.curIndex);//移除物品 curIndex
                    this.removeItem(this.curIndex);//移除物品 curIndex
                }
            }
            this.attackCount = 0;//设置 attackCount 为 0
            this.inMenu = false;//设置 inMenu 为 false
        }
    }

    /**
     * For a single-bit i, the guard ensures the bit was clear, so the addition sets exactly that
     * bit. Bits 1..128 map to talks 77..84.
     */
    public void addUnlockFlag(int i)
    {
        if((this.bonusY&i)!=i)
        {
            if(i == 1)
            {
                loadTalk(77);
            } else if(i == 2)
            {
                loadTalk(78);
            } else if(i == 4)
            {
                loadTalk(79);
            } else if(i == 8)
            {
                loadTalk(80);
            } else if(i == 16)
            {
                loadTalk(81);
            } else if(i == 32)
            {
                loadTalk(82);
            } else if(i == 64)
            {
                loadTalk(83);
            } else if(i == 128)
            {
                loadTalk(84);
            }
            this.bonusY += i;
        }
    }

    /**
     * Mode 1 shows the inventory page selected by keyPage, where each page step scrolls one row of
     * 3. Mode 2 shows the first 12 event flags. Cells are 27 px wide and 29 px tall, starting at
     * (1,44).
     */
    public void drawDialPad(int i)//绘制拨号界面
    {
        clearScreen();
        drawScene();
        drawFilledRect(0x142038, 0, 38, 176, 124);//绘制大矩形
        graphics.setColor(0x182842);//设置颜色
        // drawRect with a zero width or height draws a single line. This gives a 14 px grid.
        for(int j=0;j<6;j++)//j循环从0到5
        {
            graphics.drawRect(89+j*14, 44, 0, 112);//绘制竖线
        }
        for(int j=0;j<8;j++)//j循环从0到7
        {
            graphics.drawRect(89, 44+j*14, 85, 0);//绘制横线
        }
        graphics.setColor(0x506484);//设置颜色
        graphics.drawRect(89, 44, 85, 112);//绘制屏幕矩形边框
        graphics.drawRect(91, 46, 81, 22);//绘制屏幕上方小矩形边框
        graphics.drawRect(91, 70, 81, 84);//绘制屏幕下方小矩形边框
        graphics.setColor(0x053559);//设置颜色
        graphics.drawRect(90, 45, 83, 110);//绘制屏幕矩形边框
        graphics.drawRect(92, 47, 79, 20);//绘制屏幕上方小矩形边框
        graphics.drawRect(92, 71, 79, 82);//绘制屏幕下方小矩形边框
        graphics.drawImage(invenImages[4], 0, 37, 0);//绘制图片
        graphics.drawImage(invenImages[5], 0, 159, 0);//绘制图片
        for(int j=0;j<3;j++)//j循环从0到2
        {
            for(int k=0;k<4;k++)//k循环从0到3
            {
                graphics.drawImage(invenImages[1], 1+27*j, 44+29*k, 0);//绘制图片
                if(i==1&&flags[12+j+k*3+this.keyPage*3]!=-1)//如果 i 等于 1 并且 flags[12+j+k*3+keyPage*3]不等于-1
                {
                    drawTile(flags[12+j+k*3+this.keyPage*3], 6+j*27, 48+k*29);//绘制图块
                } else if(i==2&&eventFlags[j+k*3])//如果 i 等于 2 并且eventFlags[j+k*3]存在
                {
                    this.drawTile(j+k*3, 6+j*27, 48+k*29);//绘制图块
                }
                if(k<=2)//如果 k 小于等于 2
                {
                    // j+1+k*3 labels the first three rows 1 to 9.
                    this.drawTextAt(0x142038, 0xffffff, new StringBuffer().append(j+1+k*3).append(this.blankText).toString(), 20+j*27, 56+k*29, 0);
                    //绘制文字
                } else
                {
                    this.drawTextAt(0x142038, 0xffffff, "*", 20, 145, 0);//绘制文字
                    this.drawTextAt(0x142038, 0xffffff, "0", 47, 143, 0);//绘制文字
                    this.drawTextAt(0x142038, 0xffffff, "#", 74, 143, 0);//绘制文字
                }
                if(i==1&&cursorIndex>-1&&flags[12+cursorIndex]!=-1)//如果 i 等于 1 并且 cursorIndex 大于 -1 并且 flags[12+cursorIndex]不等于 -1
                {
                    // The cursor is placed relative to the current page. For example, cursorIndex
                    // 7 with keyPage 1 gives cell 4, which is column 1, row 1, at (28,73).
                    graphics.drawImage(invenImages[2], 1+(cursorIndex-keyPage*3)%3*27, 44+(cursorIndex-keyPage*3)/3*29, 0);//绘制图片
                } else if(i==2&&selectedItem>-1)//如果 i 等于 2 并且 选中物品栏位置 大于 -1
                {
                    graphics.drawImage(invenImages[2], 1+selectedItem%3*27, 44+selectedItem/3*29, 0);//绘制图片
                }
            }
        }
        graphics.drawImage(invenImages[3], 82, 44, 0);//绘制图片
        if(i == 1 && hintIndex > 0) //如果 i 等于 1 并且 线索下标 大于 0
        {
            // hintIndex is a divisor here, which is why it must be positive. For example, keyPage
            // 2 and hintIndex 4 give y = 51 + 174/4 = 94.
            this.drawFilledRect(0xffffff, 83, 51 + (this.keyPage * 87) / hintIndex, 3, 12);//绘制滚动条
        }
        if(this.selectedItem!=-1&&dialogLines[0]!=null)//如果 选中物品栏位置 不等于 -1 并且 对话内容[0] 存在
        {
            // keyLabels needs an entry for every selectable slot.
            this.keyText = this.keyLabels[this.selectedItem];//设置 拨号内容 为 按键内容数组[选中物品栏位置]
            this.drawColoredString(0xffffff, this.keyText, this.centerX+6, this.centerY-56, 20);
            //绘制彩色文字
            this.drawWrappedText(this.dialogLines[0+this.textPage * 5], 5, this.centerX+3, this.centerY-34, 0xffffff, 0);
            //绘制换行文字
            if(this.selectedItem == 0x14&&this.textPage!=0&&(this.itemCount-1)/5>0)//如果 选中物品栏位置 等于 20 并且 textPage 不等于 0 并且 (物品个数 - 1)/5 大于 0
            {
                this.drawColoredString(0xffffff, "<<", 0x63, 138, 0);
                //绘制文字
            }
            // (itemCount-1)/5 is the last page index. For example, 12 items give pages 0..2, so
            // ">>" shows while textPage < 2.
            if(this.textPage<(this.itemCount-1)/5&&(this.itemCount-1)/5>0)//如果 textPage 小于 (物品个数 - 1)/5 并且 (物品个数 - 1)/5 大于 0
            {
                this.drawColoredString(0xffffff, ">>", 0x8b, 138, 0);
                //绘制文字
            }
        }
        this.drawTextAt(0, 0xffffff, "\u53f3\u952e:\u8fd4\u56de", this.centerX, this.centerY+0x37, 17);
        //绘制文字
    }

}
