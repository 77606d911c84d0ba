/*
 * Lets a touch-screen user pick a customer and shows that customer's balance for one warehouse.
 * The numeric code field fills in the customer's name through a focus listener. A double-click
 * opens a browse of customers, and a confirmed choice reads the customer's ID from the kupac
 * table. That ID and the warehouse passed to the constructor then feed the balance query. The ID
 * and the displayed balance stay in the dialog, and the caller reads them back through
 * izabraniKupacID and izabraniKupacSaldo.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborKupcaTouchSto
    extends OsnovaDialog
{
  /*
   * SQL
   */
  String sql = "SELECT ROUND(SUM(T.SALDOKUPAC), 2) AS SALDOKUPAC FROM (" +
      "SELECT COALESCE(KP.SALDO, 0) AS SALDOKUPAC FROM kupacpromet AS KP " +
      "WHERE KP.KUPACID = ? AND KP.SKLAID = ? " +
      "UNION ALL " +
      "SELECT COALESCE(RI.IZNOS * (-1), 0) AS SALDOKUPAC " +
      "FROM rabat_iznos AS RI WHERE RI.KUPACID = ? AND " +
      "RI.SKLAID = ?" +
      ") AS T";

  private static final long serialVersionUID = 298495479654150852L;

  private JTextField txtKupac;

  private JTextField txtKupacNaziv;

  private JTextField txtKupacSaldo;

  private Application app;

  private int sklaid;

  /**
   * Stays 0 until a customer is confirmed in the browse, and is reset to 0 when the kupac lookup
   * finds no row. Only the double-click handler changes it, so a code typed into the field leaves
   * it unchanged.
   */
  private int kupacId = 0;

  public IzborKupcaTouchSto(Frame owner,
                            Application aApplication, int aSklaid) throws
      HeadlessException {
    super(owner, false);
    this.app = aApplication;
    this.sklaid = aSklaid;
    pack();
  }

  /**
   * Creates the panel content of the dialog.
   * @return panel content.
   */
  protected Container createDialogArea() {
    Container panel = super.createDialogArea();
    initComponents();
    layoutComponents(panel);
    panel.
        setPreferredSize(null);
    panel.setBackground(UnosFrame.pozadina);
    PelleVex.setPelleVexTraversal(panel, false);
    setTitle("Izbor kupca");
    return panel;
  }

  private void initComponents() {
    txtKupacNaziv = SwingUtil.createReadOnlyTextField(250);
    txtKupacSaldo = SwingUtil.createReadOnlyTextField(325);

    txtKupac = SwingUtil.createSelectAllTextField(75, true, 4);
    txtKupac.setDocument(new NumberDocument(9, 2));
    txtKupac.addKeyListener(KeyListeners.browseKomt(txtKupac, app));
    txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNaziv,
        "KOMT", "SIFRA", "NAZIV"));
    txtKupac.addMouseListener(new MouseListener() {
      public void mouseReleased(MouseEvent e) {
      }

      public void mousePressed(MouseEvent e) {
      }

      public void mouseExited(MouseEvent e) {
      }

      public void mouseEntered(MouseEvent e) {
      }

      public void mouseClicked(MouseEvent e) {
        // Only a double-click (click count of 2 or more) opens the browse. With Opcije.komtpred
        // set, the list is limited to the current company's customers.
        if (e.getClickCount() > 1) {
          BrowseDialog bd = new BrowseDialog(txtKupac,
              "kupac",
              "SIFRA",
              new String[] {
              "NAZIV AS IME_PREZIME",
              "BARKOD"}
              , Opcije.komtpred ?
              new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca} : null,
              null, null, UnosFrame.application, null, null, false, false);
          if (bd.execute()) {
            txtKupac.setText(bd.vratiIzbor());
            // These conditions are registered before readTab is called, in this order: company
            // code first when komtpred is set, then the chosen customer code.
            if (Opcije.komtpred) {
              UnosFrame.dodajUslov("SIFRAP",
                  Procedure.sifra_preduzeca);
            }
            UnosFrame.dodajUslov("SIFRA",
                bd.vratiIzbor());
            /*
             * Dobavi kupca
             */
            CursorTableModel rsK = UnosFrame.readTab("kupac");
            // Falls back to 0 when no customer row matches, and the balance query below still runs
            // with that 0.
            kupacId = !rsK.isEmpty() ? rsK.getIntAtCol("ID") : 0;
            /*
             * Dobavi saldo odabranog kupca
             */
            ArrayList<Object> paramsSaldoKupac = new ArrayList<Object>();
            // Each half of the UNION ALL takes its own customer and warehouse pair, so the pair is
            // added twice in placeholder order.
            paramsSaldoKupac.add(Integer.valueOf(kupacId));
            paramsSaldoKupac.add(Integer.valueOf(sklaid));
            paramsSaldoKupac.add(Integer.valueOf(kupacId));
            paramsSaldoKupac.add(Integer.valueOf(sklaid));

            CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(
                sql, paramsSaldoKupac);
            // Shown as plain double text, e.g. 84.5, and left empty when the cursor has no row.
            // izabraniKupacSaldo parses this text back.
            txtKupacSaldo.setText(!rsSaldoKupac.isEmpty() ?
                rsSaldoKupac.getDoubleAtCol("SALDOKUPAC")+"" : "");
            // Triggers the name lookup for the new code directly, because setText raises no focus
            // event for the focus listener.
            NazivPoKljucuListener.odreagujZa(txtKupac);
          }
        }
      }

    });

  }

  private void layoutComponents(Container aContainer) {
    JPanel content1 = UnosFrame.createGridPane(0, 1);
    JPanel row = UnosFrame.createFlowPane();

    row.add(SwingUtil.createJLabel("Kupac:", 80));
    row.add(txtKupac);
    row.add(txtKupacNaziv);
    content1.add(row);
    row = UnosFrame.createFlowPane();
    row.add(SwingUtil.createJLabel("Saldo:", 80));
    row.add(txtKupacSaldo);
    content1.add(row);
    aContainer.add(content1);
  }

  protected void createButtonsForBar(Container aContainer) {
    this.createButton("Nastavi", "button.ok",
                      ImageCache.getIcon("osnova/1_ok.gif"), aContainer);

    this.createButton("Izlaz", "button.cancel",
                      ImageCache.getIcon("osnova/hsi_ni01.gif"),
                      aContainer);
  }

  /**
   * Returns the database ID, not the code shown in txtKupac. A value of 0 means no customer was
   * resolved.
   */
  public int izabraniKupacID() {
    return kupacId;
  }

  /**
   * Parses the displayed balance. Empty or unparseable text gives 0.0, so having no selection
   * reads as a zero balance.
   */
  public double izabraniKupacSaldo() {
    return NumberUtil.strToDoubleDef(txtKupacSaldo.getText(), 0.0d);
  }
}
