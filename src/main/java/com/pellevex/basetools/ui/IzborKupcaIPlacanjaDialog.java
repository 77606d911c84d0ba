/*
 * Shows a dialog where the operator picks a komitent, customer identification and an optional
 * document, then splits an invoice total across seven payment kinds and sees the change (kusur).
 * The constructor receives the total and a refund flag. createDialogArea builds the fields in
 * initComponents and places them in layoutComponents. A shared focus listener and an F2 key
 * listener both recompute the change from the seven amounts, and the focus listener also fills a
 * default customer type and ID from the komt table. okPressed and close both run kontrola, which
 * keeps the dialog open until customer data and amounts agree; callers then read the result
 * through izabraniIznosi and the getters.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.db.DataLink;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.KeyListeners;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The dialog is its own ActionListener, so clicks on the seven payment buttons built in
 * layoutComponents arrive in actionPerformed.
 */
public class IzborKupcaIPlacanjaDialog extends OsnovaDialog implements ActionListener {

    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    /**
     * Customer identification tied to the type in txtKupac_tip; kontrola requires it to be
     * non-empty exactly when that type is above zero.
     */
    private JTextField txtKupacID;
    /**
     * Mark of the optional customer document; kontrola pairs it with txtKupac_opctip the same way
     * txtKupacID is paired with the customer type.
     */
    private JTextField txtKupacOpcID;
    private JTextField txtKupac_tip;
    private JTextField txtKupac_tipNaziv;
    private JTextField txtKupac_opctip;
    private JTextField txtKupac_opctipNaziv;
    private JTextField txtGotovina;
    private JTextField txtPlatnaKartica;
    private JTextField txtDrugoBezgotovinskoPlacanje;
    private JTextField txtCek;
    private JTextField txtPrenosNaRacun;
    private JTextField txtVaucer;
    private JTextField txtInstantPlacanje;
    private JTextField txtUkupno;
    /**
     * Holds the paid sum minus ukIznos, rounded to two decimals. It is refreshed only on a focus
     * loss or on F2, and the payment buttons clear it, so its text can lag behind the amounts;
     * kontrola and izabraniIznosi(8) read it as it stands.
     */
    private JTextField txtKusur;
    /**
     * Invoice total from the constructor; the change formula and every amount check in kontrola
     * compare against it.
     */
    private double ukIznos = 0;
    /**
     * When true, kontrola asks whether money is returned before it accepts an empty customer type.
     */
    private boolean refundacija = false;
    /**
     * Komitent code for which type 10 and the ID were last filled in by the focus listener; it
     * stays zero until that first happens.
     */
    private int komitentKupacID;
	private static final long serialVersionUID = 298495479654150852L;

    /**
     * Stores the refund flag and the total, shows the total and preloads cash with the full
     * amount, so accepting at once records a pure cash payment. txtUkupno and txtGotovina are used
     * after super returns, so initComponents must already have created them by then.
     */
    public IzborKupcaIPlacanjaDialog(Frame owner,double aIznos,boolean aRefundacija) throws HeadlessException {
        super(owner,true);
        setCaption("Izbor kupca i vrste pla\u0107anja");
        refundacija = aRefundacija;
       this.ukIznos = aIznos;
      txtUkupno.setText(ukIznos+"");
      txtGotovina.setText(ukIznos+"");
       pack();
    }

    /**
     * Creates the dialog area with the customer and payment panels.
     * @return
     */
    protected Container createDialogArea() {
        final Container contentPanel = super.createDialogArea();
        initComponents();
        layoutComponents(contentPanel);
        // A null preferred size lets Swing compute the panel size from the laid-out rows instead
        // of a fixed value.
        contentPanel.setPreferredSize(null);
        PelleVex.setPelleVexTraversal(contentPanel, false);
        return contentPanel;
    }

    private void initComponents() {
         // Shared by every amount field, including the total and change fields that take no focus:
         // F2 refreshes the change first and then tries to accept the dialog.
         final KeyListener pozoviOkPressed = new KeyListener() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            if (e.getKeyCode() == KeyEvent.VK_F2) {
                                // Sum of the seven amounts minus the total, rounded to two
                                // decimals; an empty field counts as 0. Example: total 100, cash
                                // 50 and card 70 give 120 - 100 = 20.0 in change.
                                txtKusur.setText(NumberUtil.round(NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtPlatnaKartica.getText().trim(), 0.0)
                                    +NumberUtil.strToDoubleDef(txtDrugoBezgotovinskoPlacanje.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtCek.getText().trim(), 0.0)
                                    +NumberUtil.strToDoubleDef(txtPrenosNaRacun.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtVaucer.getText().trim(), 0.0)
                                    +NumberUtil.strToDoubleDef(txtInstantPlacanje.getText().trim(), 0.0)-ukIznos,2)+"");
                               
                                // okPressed still runs kontrola, so an underpaid split shows an
                                // error instead of closing the dialog.
                                okPressed();
                            }
                        }

                        @Override
                        public void keyReleased(KeyEvent e) {
                        }

                        @Override
                        public void keyTyped(KeyEvent e) {
                        }
                    };
        txtSifrak = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT, 16); //Moze biti samo 6 brojeva
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(344);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtSifrakNatpis,"komt", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, UnosFrame.application));
        txtKupac_tip = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT, 16);
        txtKupac_tip.setDocument(new NumberDocument(3));
        txtKupac_tipNaziv = SwingUtil.createReadOnlyTextField(120);
        // kontrola accepts a type above zero only while txtKupac_tipNaziv is non-empty, so a typed
        // type code passes once this lookup has shown a name for it.
        txtKupac_tip.addFocusListener(new NazivPoKljucuListener(txtKupac_tip,txtKupac_tipNaziv,"kupac_tip", "SIFRA", "NAZIV"));
        txtKupac_tip.addKeyListener(KeyListeners.browseTipKupca(txtKupac_tip, UnosFrame.application));
        txtKupacID = SwingUtil.createSelectAllTextField(120, true, SwingConstants.LEFT, 16); //Moze biti samo 20 karaktera
        txtKupacID.setDocument(new StringDocument(20));
        txtKupac_opctipNaziv = SwingUtil.createReadOnlyTextField(120);
        txtKupac_opctip = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT, 16);
        txtKupac_opctip.setDocument(new NumberDocument(3));
        // The optional document type follows the same rule, checked against txtKupac_opctipNaziv.
        txtKupac_opctip.addFocusListener(new NazivPoKljucuListener(txtKupac_opctip,txtKupac_opctipNaziv,"kupac_opctip", "SIFRA", "NAZIV"));
        txtKupac_opctip.addKeyListener(KeyListeners.browseOpcTipKupca(txtKupac_opctip, UnosFrame.application));
        txtKupacOpcID = SwingUtil.createSelectAllTextField(120, true, SwingConstants.LEFT, 16); //Moze biti samo 20 karaktera
        txtKupacOpcID.setDocument(new StringDocument(20));
        txtUkupno = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtUkupno.setDocument(new NumberDocument(9,2));
        txtUkupno.setFont(new java.awt.Font("SansSerif", 1, 24));
        txtUkupno.setForeground(Color.red);
        // The total is display only; it cannot take focus, though it still carries the F2 listener
        // below.
        txtUkupno.setFocusable(false);
        txtUkupno.addKeyListener(pozoviOkPressed);
       
        // Cash field. The constructor preloads it with the full total, and it is the field that
        // every amount check in kontrola focuses.
        txtGotovina = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtGotovina.setFont(new java.awt.Font("SansSerif", 1, 20));
        txtGotovina.setDocument(new NumberDocument(9,2));
         txtGotovina.addKeyListener(pozoviOkPressed);
        txtPlatnaKartica = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtPlatnaKartica.setFont(new java.awt.Font("SansSerif", 1, 20));
        txtPlatnaKartica.setDocument(new NumberDocument(9,2));
        txtPlatnaKartica.addKeyListener(pozoviOkPressed);
        txtDrugoBezgotovinskoPlacanje = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtDrugoBezgotovinskoPlacanje.setFont(new java.awt.Font("SansSerif", 1, 20));
        txtDrugoBezgotovinskoPlacanje.setDocument(new NumberDocument(9,2));
        txtDrugoBezgotovinskoPlacanje.addKeyListener(pozoviOkPressed);
        txtCek = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtCek.setFont(new java.awt.Font("SansSerif", 1, 20));
        txtCek.setDocument(new NumberDocument(9,2));
        txtCek.addKeyListener(pozoviOkPressed);
        txtPrenosNaRacun = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtPrenosNaRacun.setFont(new java.awt.Font("SansSerif", 1, 20));
        txtPrenosNaRacun.setDocument(new NumberDocument(9,2));
        txtPrenosNaRacun.addKeyListener(pozoviOkPressed);
        txtVaucer = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtVaucer.setFont(new java.awt.Font("SansSerif", 1, 20));
        txtVaucer.setDocument(new NumberDocument(9,2));
        txtVaucer.addKeyListener(pozoviOkPressed);
        txtInstantPlacanje = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtInstantPlacanje.setFont(new java.awt.Font("SansSerif", 1, 20));
        txtInstantPlacanje.setDocument(new NumberDocument(9,2));
        txtInstantPlacanje.addKeyListener(pozoviOkPressed);
        txtKusur = SwingUtil.createSelectAllTextField(120, 30, SwingConstants.RIGHT);
        txtKusur.setDocument(new NumberDocument(9,2));
        txtKusur.setFont(new java.awt.Font("SansSerif", 1, 24));
        txtKusur.setForeground(Color.green.darker().darker().darker().darker());
        // The change is always computed and never typed, so the field takes no focus.
        txtKusur.setFocusable(false);
        txtKusur.addKeyListener(pozoviOkPressed);

         // One listener for the twelve input fields registered below. On every focus loss it
         // refreshes the change and may fill in the default customer type and ID for the chosen
         // komitent.
         FocusListener fl = new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
               
            }

            @Override
            public void focusLost(FocusEvent e) {
               // Same formula as the F2 handler. A shortfall shows as negative change; for
               // example, total 100 with cash 80 gives -20.0.
               txtKusur.setText(NumberUtil.round(NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtPlatnaKartica.getText().trim(), 0.0)
                    +NumberUtil.strToDoubleDef(txtDrugoBezgotovinskoPlacanje.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtCek.getText().trim(), 0.0)
                    +NumberUtil.strToDoubleDef(txtPrenosNaRacun.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtVaucer.getText().trim(), 0.0)
                    +NumberUtil.strToDoubleDef(txtInstantPlacanje.getText().trim(), 0.0)-ukIznos,2)+"");
                    
                    // A customer type is filled in when a komitent is chosen and no type is set
                    // yet, or when the komitent changes while the type 10 filled in for the
                    // previous one is still set, so a type the user entered by hand is never
                    // overwritten. Default
                    // type 10 takes its ID from IDENTBROJ in komt. An empty lookup result clears
                    // the ID.
                    if (izabraniKomitent() != 0 && (kupac_tip() == 0
                            || (kupac_tip() == 10 && komitentKupacID != 0 && komitentKupacID != izabraniKomitent()))) {
                             // Remembering the komitent together with type 10 lets a later change
                             // of komitent replace the filled-in type and ID.
                             txtKupac_tip.setText("10");
                             komitentKupacID = izabraniKomitent();
                             // The firm code becomes a lookup condition only when Opcije.komtpred
                             // is set; the komitent code is always a condition.
                             if (Opcije.komtpred)
                                 DataLink.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                             DataLink.dodajUslov("SIFRA", izabraniKomitent());
                             // Reads komt with the conditions added just above, and IDENTBROJ from
                             // the result becomes the customer ID.
                             CursorTableModel rs = DataLink.readTab("komt");
                         txtKupacID.setText(rs.isEmpty() ? "" : rs.getStringAtCol("IDENTBROJ"));

                    }
            }
        };
       // txtUkupno and txtKusur are left out because they take no focus; every field the operator
       // can edit gets the listener.
       txtSifrak.addFocusListener(fl);
       txtKupac_tip.addFocusListener(fl);
       txtKupacID.addFocusListener(fl);
       txtKupac_opctip.addFocusListener(fl);
       txtKupacOpcID.addFocusListener(fl);
       txtGotovina.addFocusListener(fl);
       txtPlatnaKartica.addFocusListener(fl);
       txtDrugoBezgotovinskoPlacanje.addFocusListener(fl);
       txtCek.addFocusListener(fl);
       txtPrenosNaRacun.addFocusListener(fl);
       txtVaucer.addFocusListener(fl);
       txtInstantPlacanje.addFocusListener(fl);
    }

    /**
     * Customer rows go to the north and payment rows to the east of one border panel. Each row is
     * a flow panel holding a label or a button followed by its field.
     */
    private void layoutComponents(Container aContainer) {
        JPanel content = UnosFrame.createBorderPane();
        JPanel kupac = UnosFrame.createGridPane(0,1);
        SwingUtil.addTitledBorder(kupac, "Kupac");
        JPanel placanje = UnosFrame.createGridPane(0,1);
        SwingUtil.addTitledBorder(placanje, "Plaćanje");
        content.add(kupac,BorderLayout.NORTH);
        content.add(placanje,BorderLayout.EAST);
        JPanel row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:",135,16));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        kupac.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Tip kupca:",135,16));
        row.add(txtKupac_tip);
        row.add(txtKupac_tipNaziv);
        row.add(SwingUtil.createJLabel("KupacID:",103,16));
        row.add(txtKupacID);
        kupac.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Opc. polje kupca:",135,16));
        row.add(txtKupac_opctip);
        row.add(txtKupac_opctipNaziv);
        row.add(SwingUtil.createJLabel("Oznaka dok.:",103,16));
        row.add(txtKupacOpcID);
        kupac.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Ukupno:",360,24,SwingConstants.RIGHT,true,false,false,Color.red));
        row.add(txtUkupno);
        placanje.add(row);
        row = UnosFrame.createFlowPane();
        // actionPerformed tells the buttons apart by comparing the event command with these
        // captions, ignoring case, so a changed caption needs the same change there.
        row.add(SwingUtil.createButton("Gotovina",20,360,ImageCache.getIcon("osnova/btn_check.png"),15,this,false));
        row.add(txtGotovina);
        placanje.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createButton("Platna kartica",20,360,ImageCache.getIcon("osnova/btn_check.png"),15,this,false));
        row.add(txtPlatnaKartica);
        placanje.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createButton("Drugo bezgotovinsko plaćanje",20,360,ImageCache.getIcon("osnova/btn_check.png"),15,this,false));
        row.add(txtDrugoBezgotovinskoPlacanje);
        placanje.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createButton("Ček",20,360,ImageCache.getIcon("osnova/btn_check.png"),15,this,false));
        row.add(txtCek);
        placanje.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createButton("Prenos na račun",20,360,ImageCache.getIcon("osnova/btn_check.png"),15,this,false));
        row.add(txtPrenosNaRacun);
        placanje.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createButton("Vaučer",20,360,ImageCache.getIcon("osnova/btn_check.png"),15,this,false));
        row.add(txtVaucer);
        placanje.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createButton("Instant plaćanje",20,360,ImageCache.getIcon("osnova/btn_check.png"),15,this,false));
        row.add(txtInstantPlacanje);
        placanje.add(row);
        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Kusur:",360,24,SwingConstants.RIGHT,true,false,false,Color.green.darker().darker().darker().darker()));
        row.add(txtKusur);
        placanje.add(row);
        aContainer.add(content);

    }

      /**
     * Feel free to override this method.
     * @param buttonPanel
     */
    protected void createButtonsForBar(final Container buttonPanel) {
        // The two bar buttons are bound through the keys button.ok and button.cancel.
        createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), buttonPanel);
        createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), buttonPanel);
    }


    /**
     * Button OK pressed action. Valid input is required.
     */
    protected void okPressed() {
        // Invalid input leaves the dialog open, with focus on the field that failed.
        if (!kontrola())
            return;
        super.okPressed();
    }

 /**
  * Runs in two phases. Each customer check returns at the first failure. The three amount checks
  * only clear ispravno and each shows its own message, so a single call can show up to three
  * messages.
  */
 protected boolean kontrola() {
       
        boolean ispravno = true;
            // A type above zero with an empty name field means no name was found for that code.
            if (kupac_tip() > 0 && txtKupac_tipNaziv.getText().length() == 0) {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta kupca");
              SwingUtil.setFocusTo(txtKupac_tip, true);
              return false;
            }

            // A type and its ID must be both present or both absent; this and the next check
            // reject the two mixed cases.
            if (kupac_tip() == 0 && kupacid().length() > 0) {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta kupca");
              SwingUtil.setFocusTo(txtKupac_tip, true);
              return false;
            }

            if (kupac_tip() > 0 && kupacid().length() == 0) {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite ID kupca");
              SwingUtil.setFocusTo(txtKupacID, true);
              return false;
            }
            // The same pairing rule for the optional document type and its mark, again requiring a
            // looked-up name for a non-zero type.
            if (kupac_opctip() > 0 && txtKupac_opctipNaziv.getText().length() == 0) {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan opc. tip dokumenta kupca");
              SwingUtil.setFocusTo(txtKupac_opctip, true);
              return false;
            }
            if (kupac_opctip() == 0 && kupac_opcid().length() > 0) {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan tip dokumenta");
              SwingUtil.setFocusTo(txtKupac_opctip, true);
              return false;
            }

            if (kupac_opctip() > 0 && kupac_opcid().length() == 0) {
              SwingUtil.prikaziNeispravanUnos(this, "Unesite oznaku dokumenta");
              SwingUtil.setFocusTo(txtKupacOpcID, true);
              return false;
            }
            
            // With a refund and no customer type, the operator is asked whether money goes back to
            // the customer. Yes sends focus to the type field and fails; no lets the checks go on.
            if (refundacija && kupac_tip() == 0) {
                boolean vracanjeNovca = SwingUtil.upozorenjePotvrdjeno(this,"Za refundaciju u slučaju povrata novca kupcu potrebno je "+ Nazivi.unijeti(false) +" identifikaciju kupca \n" +
                        "("+Nazivi.JIB(false)+" za pravno lice ili preduzetnika, odnosno broj lične karte ili neki drugi identifikacioni dokument za fizičko lice)!\n\n " +
                                "Da li se kupcu vraća novac?");
                if (vracanjeNovca) {
                    SwingUtil.setFocusTo(txtKupac_tip, true);
                    return false;
                }
                    
            }
            // The rounded sum of all seven amounts must reach the total. Example: total 100, cash
            // 60 and card 30 give 90, which fails. Paying more passes here, and the excess becomes
            // change.
            if (ukIznos > NumberUtil.round(NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtPlatnaKartica.getText().trim(), 0.0)
                    +NumberUtil.strToDoubleDef(txtDrugoBezgotovinskoPlacanje.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtCek.getText().trim(), 0.0)
                    +NumberUtil.strToDoubleDef(txtPrenosNaRacun.getText().trim(), 0.0)+NumberUtil.strToDoubleDef(txtVaucer.getText().trim(), 0.0)
                    +NumberUtil.strToDoubleDef(txtInstantPlacanje.getText().trim(), 0.0),2)) {
              SwingUtil.prikaziNeispravanUnos(this, "Ukupan iznos svih vrsta plaćanja ne može biti manji od iznosa računa ("+ ukIznos+").");
              ispravno = false;
              SwingUtil.setFocusTo(txtGotovina, true);
            }
            // The card amount alone may not exceed the total. Total 100 with card 120 fails even
            // though the sum check passes.
            if (ukIznos < NumberUtil.strToDoubleDef(txtPlatnaKartica.getText().trim(), 0.0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Iznos na plaćanju karticom ne može biti veći od ukupnog iznosa računa("+ ukIznos+").");
                ispravno = false;
                SwingUtil.setFocusTo(txtGotovina, true);
            }
            // Change must be covered by cash, using the kusur text as last computed. Total 100,
            // card 100 and cheque 50 give change 50 against cash 0 and fail. Card 80 and cash 40
            // give change 20 and pass.
            if (NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0.0) < NumberUtil.strToDoubleDef(txtKusur.getText().trim(), 0.0)) {
                SwingUtil.prikaziNeispravanUnos(this, "Iznos kusura ne može biti veći od iznosa gotovine("+
                                        NumberUtil.strToDoubleDef(txtGotovina.getText().trim(), 0.0)+").");
                ispravno = false;
                SwingUtil.setFocusTo(txtGotovina, true);
            }
        return ispravno;
    }
    /**
     * With an OK return code the same validation runs again, and a failure keeps the dialog open.
     * Any other return code closes without checks.
     */
    public void close() {
        SystemOut.println("----close() -getReturnCode()== OK-"+(getReturnCode() == OK));
        if (getReturnCode() == OK && !kontrola())
            return;
        SystemOut.println("----close()-");
        super.close();
    }
     /**
      * Returns the amount for a payment kind by number: 1 cash, 2 card, 3 other non-cash, 4
      * cheque, 5 transfer, 6 voucher, 7 instant, 8 change. Any other number gives 0, as does an
      * empty field.
      */
     public double izabraniIznosi(int broj) {
        double iznos = 0;
        if (broj == 1)
            iznos = NumberUtil.strToDoubleDef(txtGotovina.getText().trim(),0);
        if (broj == 2)
            iznos = NumberUtil.strToDoubleDef(txtPlatnaKartica.getText().trim(),0);
        if (broj == 3)
            iznos = NumberUtil.strToDoubleDef(txtDrugoBezgotovinskoPlacanje.getText().trim(),0);
        if (broj == 4)
            iznos = NumberUtil.strToDoubleDef(txtCek.getText().trim(),0);
        if (broj == 5)
            iznos = NumberUtil.strToDoubleDef(txtPrenosNaRacun.getText().trim(),0);
        if (broj == 6)
            iznos = NumberUtil.strToDoubleDef(txtVaucer.getText().trim(),0);
        if (broj == 7)
            iznos = NumberUtil.strToDoubleDef(txtInstantPlacanje.getText().trim(),0);
        if (broj == 8)
            iznos = NumberUtil.strToDoubleDef(txtKusur.getText().trim(),0);
        return iznos;
    }

    /**
     * Komitent code from txtSifrak, 0 when empty; the focus listener treats 0 as no komitent
     * chosen and fills nothing.
     */
    public int izabraniKomitent() {
        return NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
    }
    /**
     * Customer type code, where 0 means no type; kontrola pairs it with kupacid and the refund
     * question.
     */
    public int kupac_tip() {
        return NumberUtil.strToIntDef(txtKupac_tip.getText().trim(),0);
    }

    /**
     * Trimmed customer ID; kontrola looks only at whether it is empty.
     */
    public String kupacid() {
        return txtKupacID.getText().trim();
    }

    /**
     * Optional document type code, where 0 means none; it is paired with kupac_opcid.
     */
    public int kupac_opctip() {
        return NumberUtil.strToIntDef(txtKupac_opctip.getText().trim(),0);
    }

    public String kupac_opcid() {
        return txtKupacOpcID.getText().trim();
    }
    /**
     * Each payment button puts the whole total in its own field, clears the other six and clears
     * the change, which then reads as 0 until the next focus loss or F2. The seven ifs are
     * independent, and a given command matches only one caption.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equalsIgnoreCase("Gotovina")) {
            txtGotovina.setText(ukIznos+"");
            txtPlatnaKartica.setText("");
            txtDrugoBezgotovinskoPlacanje.setText("");
            txtCek.setText("");
            txtPrenosNaRacun.setText("");
            txtVaucer.setText("");
            txtInstantPlacanje.setText("");
            txtKusur.setText("");
        }
        if (e.getActionCommand().equalsIgnoreCase("Platna kartica")) {
            txtGotovina.setText("");
            txtPlatnaKartica.setText(ukIznos+"");
            txtDrugoBezgotovinskoPlacanje.setText("");
            txtCek.setText("");
            txtPrenosNaRacun.setText("");
            txtVaucer.setText("");
            txtInstantPlacanje.setText("");
            txtKusur.setText("");
        }
        if (e.getActionCommand().equalsIgnoreCase("Drugo bezgotovinsko plaćanje")) {
            txtGotovina.setText("");
            txtPlatnaKartica.setText("");
            txtDrugoBezgotovinskoPlacanje.setText(ukIznos+"");
            txtCek.setText("");
            txtPrenosNaRacun.setText("");
            txtVaucer.setText("");
            txtInstantPlacanje.setText("");
            txtKusur.setText("");
        }
        if (e.getActionCommand().equalsIgnoreCase("Ček")) {
            txtGotovina.setText("");
            txtPlatnaKartica.setText("");
            txtDrugoBezgotovinskoPlacanje.setText("");
            txtCek.setText(ukIznos+"");
            txtPrenosNaRacun.setText("");
            txtVaucer.setText("");
            txtInstantPlacanje.setText("");
            txtKusur.setText("");
        }
        if (e.getActionCommand().equalsIgnoreCase("Prenos na račun")) {
            txtGotovina.setText("");
            txtPlatnaKartica.setText("");
            txtDrugoBezgotovinskoPlacanje.setText("");
            txtCek.setText("");
            txtPrenosNaRacun.setText(ukIznos+"");
            txtVaucer.setText("");
            txtInstantPlacanje.setText("");
            txtKusur.setText("");
        }
        if (e.getActionCommand().equalsIgnoreCase("Vaučer")) {
            txtGotovina.setText("");
            txtPlatnaKartica.setText("");
            txtDrugoBezgotovinskoPlacanje.setText("");
            txtCek.setText("");
            txtPrenosNaRacun.setText("");
            txtVaucer.setText(ukIznos+"");
            txtInstantPlacanje.setText("");
            txtKusur.setText("");
        }
        if (e.getActionCommand().equalsIgnoreCase("Instant plaćanje")) {
            txtGotovina.setText("");
            txtPlatnaKartica.setText("");
            txtDrugoBezgotovinskoPlacanje.setText("");
            txtCek.setText("");
            txtPrenosNaRacun.setText("");
            txtVaucer.setText("");
            txtInstantPlacanje.setText(ukIznos+"");
            txtKusur.setText("");
        }
    }
}
