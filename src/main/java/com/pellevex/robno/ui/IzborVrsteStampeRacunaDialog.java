/*
 * Asks how an invoice is to be paid and, for giro payment, which client it goes to. The client
 * code field fills in the client's name on focus change. A code can also be picked through the key
 * listener, or through a browse opened by a double-click that lists each client's place, address,
 * phone and account. The payment kind is chosen with the two bar buttons, and izabraniKomitent
 * returns the entered code as an integer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborVrsteStampeRacunaDialog
  extends OsnovaDialog
{
  private static final long serialVersionUID = 298495479654150852L;

  private JTextField txtKomitent;

  private JTextField txtKomitentNaziv;

  private Application app;

  public IzborVrsteStampeRacunaDialog(Frame owner,
                                      Application aApplication) throws
      HeadlessException
  {
    super(owner, false);
    this.app = aApplication;
    pack();
  }

  /**
   * Creates the panel content of the dialog.
   * @return panel content.
   */
  protected Container createDialogArea()
  {
    Container panel = super.createDialogArea();
    initComponents();
    layoutComponents(panel);
    panel.setPreferredSize(null);
    panel.setBackground(UnosFrame.pozadina);
    PelleVex.setPelleVexTraversal(panel, false);
    return panel;
  }

  private void initComponents()
  {
    txtKomitentNaziv = SwingUtil.createReadOnlyTextField(200);

    txtKomitent = SwingUtil.createSelectAllTextField(75, true, 4);

    txtKomitent.setDocument(new NumberDocument(9, 2));
    txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, app));
    txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent,
        txtKomitentNaziv,
        "KOMT", "SIFRA", "NAZIV"));
    txtKomitent.addMouseListener(new MouseListener()
    {
      public void mouseReleased(MouseEvent e)
      {
      }

      public void mousePressed(MouseEvent e)
      {
      }

      public void mouseExited(MouseEvent e)
      {
      }

      public void mouseEntered(MouseEvent e)
      {
      }

      public void mouseClicked(MouseEvent e)
      {
        // Only a double-click opens the client browse. The left join to mesto supplies the place
        // name. With Opcije.komtpred set, the WHERE clause after the join limits rows to the
        // current company's clients; otherwise no filter is applied.
        if (e.getClickCount() > 1)
        {
          BrowseDialog bd = new BrowseDialog(txtKomitent,
              "komt AS K",
              "K.SIFRA",
              new String[]
              {
              "K.NAZIV",
              "M.NAZIV MJESTO",
              "K.ADRESA",
              "K.TEL",
              "K.ZIRORAC"}
              , Opcije.komtpred ?
              new Object[]
              {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=",
              Procedure.sifra_preduzeca} :
              new Object[]
              {"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "},
              null, null, UnosFrame.application, null, null, false, false);
          if (bd.execute())
          {
            // Sets the chosen code and triggers the name lookup directly, because setText raises
            // no focus event for the focus listener. Unlike the touch customer dialog, nothing
            // else is read here.
            txtKomitent.setText(bd.vratiIzbor());
            NazivPoKljucuListener.odreagujZa(txtKomitent);
          }
        }
      }
    });
  }

  private void layoutComponents(Container aContainer)
  {
    JPanel content1 = UnosFrame.createGridPane(0, 1);

    JPanel row = UnosFrame.createFlowPane();

    // The leading spaces and tabs are part of the label text and shift the red heading within its
    // label.
    row.add(SwingUtil.createJLabel("     \t\tIzbor način plaćanja",
                                   110, 24, Color.red));
    content1.add(row);

    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Komitent:", 80));
    row.add(txtKomitent);
    row.add(txtKomitentNaziv);
    content1.add(row);
    aContainer.add(content1);
  }

  protected void createButtonsForBar(Container aContainer)
  {
    // The cash invoice button is bound to the ok id and the giro button to the cancel id. The
    // payment kind is therefore told apart by which of these two actions fires, not by a separate
    // field.
    this.createButton("Gotovinski račun", "button.ok",
                      ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
    this.createButton("Žiralno plaćanje(Komitent)", "button.cancel",
                      ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
  }

  /**
   * Returns the client code (SIFRA) as typed, not a database ID. For example, " 1042 " gives 1042,
   * and empty or non-integer text gives 0.
   */
  public int izabraniKomitent()
  {
    return NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
  }
}
