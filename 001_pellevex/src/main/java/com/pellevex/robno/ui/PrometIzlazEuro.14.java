package com.pellevex.robno.ui;

import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Input frame that adds focus routing for two optional modes to PrometFrame: a size/quantity grid
 * (opcija_velicina) and a dimension row for logs or boards (opcija_trupci, with trupac or daska).
 */
public class PrometIzlazEuro extends PrometFrame {
  private JTextField txtKol1,txtKol2,txtKol3,txtKol4,txtKol5,txtKol6,txtKol7,txtKol8,
                     txtKol9,txtKol10,txtKol11,txtKol12,txtKol13,txtKol14,txtKol15,txtKol16,
                     txtKol17,txtKol18,txtKol19,txtKol20;
  private JTextField txtVel1,txtVel2,txtVel3,txtVel4,txtVel5,txtVel6,txtVel7,txtVel8,
                     txtVel9,txtVel12,txtVel13,txtVel14,txtVel15,txtVel16,
                     txtVel17,txtVel18,txtVel19;

  private JTextField txtIznosrab, txtKol,  txtMalcen,txtAkcRabat,
                     txtRabvel, txtBar,txtRadiFokusa;

  boolean opcija_trupci=false;
  /**
   * trupac and daska choose which dimension fields are editable. If both are true,
   * trupciRedSetVisible applies the daska settings last, so they win. If neither is true, it
   * changes nothing.
   */
  boolean trupac=false, daska=false;
  
  boolean opcija_velicina=false;
  
  private JLabel lblKolobroj, lblBrojKomada, lblDuzina, lblPrecnik, lblSirina, lblDebljina;
  
  private JTextField txtKolobroj,txtRedniKoloBroj,
  txtBrojKomada,txtDuzina,txtPrecnik,txtSirina,txtDebljina;
  
  /**
   * Shows the whole dimension row and enables only the fields the current kind uses. Disabled
   * fields are also made non-opaque, so the parent background shows through and they look
   * different from editable ones. Duzina stays editable for both kinds.
   */
  private void trupciRedSetVisible(){
    if (trupac){
      lblKolobroj.setVisible(true);
      lblBrojKomada.setVisible(true);
      lblDuzina.setVisible(true);
      lblPrecnik.setVisible(true);
      lblSirina.setVisible(true);
      lblDebljina.setVisible(true);
    
      txtKolobroj.setVisible(true);txtKolobroj.setEnabled(true);txtKolobroj.setOpaque(true);
      txtRedniKoloBroj.setVisible(true);
      txtBrojKomada.setVisible(true);txtBrojKomada.setEnabled(false);txtBrojKomada.setOpaque(false);
      txtDuzina.setVisible(true);txtDuzina.setEnabled(true);txtDuzina.setOpaque(true);
      txtPrecnik.setVisible(true);txtPrecnik.setEnabled(true);txtPrecnik.setOpaque(true);
    
      txtSirina.setVisible(true);txtSirina.setEnabled(false);txtSirina.setOpaque(false);
      txtDebljina.setVisible(true);txtDebljina.setEnabled(false);txtDebljina.setOpaque(false);
   }
    
    if (daska){
      lblKolobroj.setVisible(true);
      lblBrojKomada.setVisible(true);
      lblDuzina.setVisible(true);
      lblPrecnik.setVisible(true);
      lblSirina.setVisible(true);
      lblDebljina.setVisible(true);
    
      txtKolobroj.setVisible(true);txtKolobroj.setEnabled(false);txtKolobroj.setOpaque(false);
      txtRedniKoloBroj.setVisible(true);
      txtBrojKomada.setVisible(true);txtBrojKomada.setEnabled(true);txtBrojKomada.setOpaque(true);
      txtDuzina.setVisible(true);txtDuzina.setEnabled(true);txtDuzina.setOpaque(true);
      txtPrecnik.setVisible(true);txtPrecnik.setEnabled(false);txtPrecnik.setOpaque(false);
    
      txtSirina.setVisible(true);txtSirina.setEnabled(true);txtSirina.setOpaque(true);
      txtDebljina.setVisible(true);txtDebljina.setEnabled(true);txtDebljina.setOpaque(true);
   }
  }
  /**
   * Gaining focus needs no handling here; all routing happens in lostFocus.
   */
  protected void gotFocus(Component aControl, Component aPrevControl)
   {
   }


  /**
   * Checks run top to bottom. Every redirect ends with return, so a size-grid match skips the
   * trupci checks below. A grid check whose visibility test fails falls through to them.
   */
  protected void lostFocus(Component aControl, Component aNextControl)
  {

          if (opcija_velicina){
          // In size mode, tabbing from the barcode into the quantity goes to the grid instead.
          // Grid fields 2–9 and 12–19 are made focusable first so traversal can move through them.
          // Fields 1, 10, 11 and 20 are left as they are.
          if ((aControl==txtBar)&&(aNextControl==txtKol)){
              SystemOut.println("velllllllllllllllllll1"+txtVel1.getText());
              txtVel2.setFocusable(true);
              txtVel3.setFocusable(true);
              txtVel4.setFocusable(true);
              txtVel5.setFocusable(true);
              txtVel6.setFocusable(true);
              txtVel7.setFocusable(true);
              txtVel8.setFocusable(true);
              txtVel9.setFocusable(true);

              txtKol2.setFocusable(true);
              txtKol3.setFocusable(true);
              txtKol4.setFocusable(true);
              txtKol5.setFocusable(true);
              txtKol6.setFocusable(true);
              txtKol7.setFocusable(true);
              txtKol8.setFocusable(true);
              txtKol9.setFocusable(true);

              txtVel12.setFocusable(true);
              txtVel13.setFocusable(true);
              txtVel14.setFocusable(true);
              txtVel15.setFocusable(true);
              txtVel16.setFocusable(true);
              txtVel17.setFocusable(true);
              txtVel18.setFocusable(true);
              txtVel19.setFocusable(true);

              txtKol12.setFocusable(true);
              txtKol13.setFocusable(true);
              txtKol14.setFocusable(true);
              txtKol15.setFocusable(true);
              txtKol16.setFocusable(true);
              txtKol17.setFocusable(true);
              txtKol18.setFocusable(true);
              txtKol19.setFocusable(true);
              
              SwingUtil.setFocusTo(txtKol1,true);
              return;

          }else if ((aControl==txtKol20)&&(aNextControl!=txtKol19)){
              SwingUtil.setFocusTo(txtKol,true);
              unosIspravanDo(txtKol);
              return;
          }else if ((aControl==txtKol19)&&(aNextControl!=txtKol18)){
            // Each branch below finds the last visible grid field: if every later field is hidden,
            // moving forward exits to txtKol. For example, with txtKol1–txtKol6 visible and 7–20
            // hidden, tabbing out of txtKol6 returns to txtKol. If a later field is visible,
            // normal traversal continues.
            if (!txtKol20.isVisible())
            {SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol18)&& (aNextControl!=txtKol17)){
              if ((!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol17)&& (aNextControl!=txtKol16)){
              if ((!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol16)&& (aNextControl!=txtKol15)){
              if ((!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol15)&& (aNextControl!=txtKol14)){
              if ((!txtKol16.isVisible())  && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol14)&& (aNextControl!=txtKol13)){
              if ((!txtKol15.isVisible())  && (!txtKol16.isVisible())  && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol13)&& (aNextControl!=txtKol12)){
              if ((!txtKol14.isVisible())  && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol12)&& (aNextControl!=txtKol11)){
              if ((!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol11)&& (aNextControl!=txtKol10)){
              if ((!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible()) && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol10)&& (aNextControl!=txtKol9)){
              if ((!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol9)&& (aNextControl!=txtKol8)){
              if ((!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol8)&& (aNextControl!=txtKol7)){
              if ((!txtKol9.isVisible()) && (!txtKol10.isVisible()) &&(!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol7)&& (aNextControl!=txtKol6)){
             if ((!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol6)&& (aNextControl!=txtKol5)){
             if ((!txtKol7.isVisible()) && (!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible()) && (!txtKol16.isVisible())  && (!txtKol17.isVisible())  && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol5)&& (aNextControl!=txtKol4)){
              if ((!txtKol6.isVisible()) && (!txtKol7.isVisible()) && (!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible())  && (!txtKol16.isVisible()) && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol4)&& (aNextControl!=txtKol3)){
             if ((!txtKol5.isVisible()) && (!txtKol6.isVisible()) && (!txtKol7.isVisible()) && (!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible())  && (!txtKol16.isVisible()) && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible())){SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }else if ((aControl==txtKol3)&& (aNextControl!=txtKol2)){
            if ((!txtKol4.isVisible()) && (!txtKol5.isVisible()) && (!txtKol6.isVisible()) && (!txtKol7.isVisible()) && (!txtKol8.isVisible()) && (!txtKol9.isVisible()) && (!txtKol10.isVisible()) && (!txtKol11.isVisible()) && (!txtKol12.isVisible()) && (!txtKol13.isVisible()) && (!txtKol14.isVisible()) && (!txtKol15.isVisible())  && (!txtKol16.isVisible()) && (!txtKol17.isVisible()) && (!txtKol18.isVisible()) && (!txtKol19.isVisible()) && (!txtKol20.isVisible()))
              {SwingUtil.setFocusTo(txtKol,true);unosIspravanDo(txtKol);return;}
          }

       }

      // Dimension-row routing. This runs only when no size-grid redirect returned above.
      if (opcija_trupci){
        if (trupac){

           // For logs, the barcode-to-quantity move goes to txtKolobroj, which is made focusable
           // first so the focus request can succeed. ProveraUnosaListener.odreagujZa is still
           // called for txtKol, the field focus was headed to.
           if ((aControl==txtBar)&&(aNextControl==txtKol)){
                  
                 txtKolobroj.setFocusable(true);
                 SwingUtil.setFocusTo(txtKolobroj,true);
                 ProveraUnosaListener.odreagujZa(txtKol);
                 return;
               }
         
         }else if ((aControl==txtDebljina)&&(aNextControl==super.pnlButtons.getComponent(0))){
              txtKol.setFocusable(true);
              txtMalcen.setFocusable(true);
              txtAkcRabat.setFocusable(true);
              txtRabvel.setFocusable(true);
              txtIznosrab.setFocusable(true);
              txtRadiFokusa.setFocusable(true);
              
              txtKolobroj.setFocusable(false);
              txtDuzina.setFocusable(false);
              txtPrecnik.setFocusable(false);
              txtBrojKomada.setFocusable(false);
              txtSirina.setFocusable(false);
              txtDebljina.setFocusable(false);
              SwingUtil.setFocusTo(txtKol,true);
              ProveraUnosaListener.odreagujZa(txtKol);
              return;
         }
         // For boards, moving from txtKol to txtBar enters the dimension row at txtDebljina
         // instead. txtBar is made unfocusable so traversal inside the row does not land on it.
         if ((aControl==txtKol)&&(aNextControl==txtBar)&&(daska)){
              txtBar.setFocusable(false);
              txtDebljina.setFocusable(true);
              txtSirina.setFocusable(true);
              txtDuzina.setFocusable(true);
              txtBrojKomada.setFocusable(true);
              SwingUtil.setFocusTo(txtDebljina,true);
              return;
         }

      }

 }

  
}
